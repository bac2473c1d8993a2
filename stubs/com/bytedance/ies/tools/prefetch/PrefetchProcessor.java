// Stand-in for the maker's data prefetch library (com.bytedance.ies.tools.prefetch), which no registry serves: reads rules from the config strings — each a JSON object whose "prefetch_rules" maps a page key (a URL
// without its query; a container schema stands for the page of its "url" parameter) to a list of requests {"url", "method", "headers", "data"} — and, when a page is prefetched,
// sends its requests on the worker executor through the network executor and caches the results by page key.
package com.bytedance.ies.tools.prefetch;

import android.net.Uri;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

public class PrefetchProcessor {
    private final String business;
    private final INetworkExecutor networkExecutor;
    private final Executor workerExecutor;
    private final IPrefetchLogger logger;
    private volatile Map<String, List<PrefetchRequest>> rules = Collections.emptyMap();
    private final Map<String, List<PrefetchProcess>> cache = new ConcurrentHashMap<>();

    private PrefetchProcessor(Builder b) {
        this.business = b.business;
        this.networkExecutor = b.networkExecutor;
        this.workerExecutor = b.workerExecutor != null ? b.workerExecutor : new Executor() {
            @Override
            public void execute(Runnable command) {
                new Thread(command, "prefetch-" + business).start();
            }
        };
        this.logger = b.logger;
        updateConfig(b.configProvider);
    }

    public static Builder initWith(String business) {
        return new Builder(business);
    }

    /** Re-reads the rules from the provider; cached responses stay. */
    public void updateConfig(IConfigProvider provider) {
        Map<String, List<PrefetchRequest>> parsed = new HashMap<>();
        if (provider != null) {
            List<String> configs = provider.getConfigString();
            if (configs != null) {
                for (String config : configs) {
                    parseInto(config, parsed);
                }
            }
        }
        rules = parsed;
        log(1, "config updated, " + parsed.size() + " pages");
    }

    private void parseInto(String config, Map<String, List<PrefetchRequest>> out) {
        if (config == null || config.isEmpty()) {
            return;
        }
        try {
            JSONObject root = new JSONObject(config);
            JSONObject pages = root.optJSONObject("prefetch_rules");
            if (pages == null) {
                return;
            }
            Iterator<String> keys = pages.keys();
            while (keys.hasNext()) {
                String page = keys.next();
                JSONArray list = pages.optJSONArray(page);
                if (list == null) {
                    continue;
                }
                List<PrefetchRequest> requests = new ArrayList<>();
                for (int i = 0; i < list.length(); i++) {
                    JSONObject r = list.optJSONObject(i);
                    if (r == null || r.optString("url").isEmpty()) {
                        continue;
                    }
                    Map<String, String> headers = new HashMap<>();
                    JSONObject h = r.optJSONObject("headers");
                    if (h != null) {
                        Iterator<String> hk = h.keys();
                        while (hk.hasNext()) {
                            String k = hk.next();
                            headers.put(k, h.optString(k));
                        }
                    }
                    requests.add(new PrefetchRequest(r.optString("url"), r.optString("method", "GET"),
                            headers, r.optJSONObject("data")));
                }
                out.put(pageKey(page), requests);
            }
        } catch (Exception e) {
            log(3, "bad prefetch config", e);
        }
    }

    /** A page's key: its URL without the query; a container schema with a "url" parameter stands for that page. */
    private static String pageKey(String url) {
        if (url == null) {
            return "";
        }
        Uri uri = Uri.parse(url);
        String page = uri.isHierarchical() ? uri.getQueryParameter("url") : null;
        if (page != null && !page.isEmpty()) {
            url = page;
        }
        int q = url.indexOf('?');
        return q >= 0 ? url.substring(0, q) : url;
    }

    /** Starts the requests configured for the page of url, replacing that page's cached results. */
    public List<PrefetchProcess> prefetch(String url) {
        String key = pageKey(url);
        List<PrefetchRequest> requests = rules.get(key);
        if (requests == null || requests.isEmpty()) {
            return Collections.emptyList();
        }
        List<PrefetchProcess> processes = new ArrayList<>();
        for (final PrefetchRequest request : requests) {
            final PrefetchProcess process = new PrefetchProcess(request);
            processes.add(process);
            workerExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (networkExecutor == null) {
                            throw new IllegalStateException("no network executor");
                        }
                        String body = networkExecutor.execute(request);
                        process.complete(new PrefetchResponse(body, System.currentTimeMillis()), null);
                        log(0, "prefetched " + request.getUrl());
                    } catch (Throwable t) {
                        process.complete(null, t);
                        log(2, "prefetch failed " + request.getUrl(), t);
                    }
                }
            });
        }
        cache.put(key, processes);
        return processes;
    }

    /** The prefetches made for the page of url (answered or not); null when there are none. */
    public List<PrefetchProcess> getCacheByScheme(String url) {
        if (url == null) {
            return null;
        }
        String key = pageKey(url);
        List<PrefetchProcess> list = cache.get(key);
        if (list == null) {
            try {
                Uri uri = Uri.parse(url);
                list = cache.get(pageKey(uri.buildUpon().clearQuery().build().toString()));
            } catch (Exception ignored) {
                list = null;
            }
        }
        return list == null ? null : new ArrayList<>(list);
    }

    public void clearCache() {
        cache.clear();
    }

    private void log(int level, String message) {
        if (logger != null) {
            logger.onLog(level, "[" + business + "] " + message);
        }
    }

    private void log(int level, String message, Throwable t) {
        if (logger != null) {
            logger.onLog(level, "[" + business + "] " + message, t);
        }
    }

    public static final class Builder {
        private final String business;
        private IConfigProvider configProvider;
        private INetworkExecutor networkExecutor;
        private Executor workerExecutor;
        private IPrefetchLogger logger;

        Builder(String business) {
            this.business = business;
        }

        public Builder setConfigProvider(IConfigProvider provider) {
            this.configProvider = provider;
            return this;
        }

        public Builder setNetworkExecutor(INetworkExecutor executor) {
            this.networkExecutor = executor;
            return this;
        }

        public Builder setWorkerExecutor(Executor executor) {
            this.workerExecutor = executor;
            return this;
        }

        public Builder setLogger(IPrefetchLogger logger) {
            this.logger = logger;
            return this;
        }

        public PrefetchProcessor apply() {
            return new PrefetchProcessor(this);
        }
    }
}
