// Stand-in for the maker's LuckyCat campaign SDK (com.bytedance.ug.sdk.luckycat), which no registry serves: maps a proxy schema to the schema to open.
package com.bytedance.ug.sdk.luckycat.service.tiger;

public interface ProxySchemaService {
    String map(String schema);
}
