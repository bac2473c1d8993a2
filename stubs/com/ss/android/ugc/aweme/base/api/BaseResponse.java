// Stand-in for the host app's API response base (com.ss.android.ugc.aweme.base.api): the status fields every JSON answer carries, filled by Gson.
package com.ss.android.ugc.aweme.base.api;

public class BaseResponse {

    public int status_code;

    public String status_msg;

    public int error_code;

    public Object extra;
}
