// Stand-in for the host app's websocket target id (com.ss.android.ugc.aweme.frontier.ws.model): a service and method pair, equal by value.
package com.ss.android.ugc.aweme.frontier.ws.model;

public final class PsmIdentifier {

    private final int service;
    private final int method;

    public PsmIdentifier(int service, int method) {
        this.service = service;
        this.method = method;
    }

    public int getService() {
        return service;
    }

    public int getMethod() {
        return method;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PsmIdentifier)) {
            return false;
        }
        PsmIdentifier other = (PsmIdentifier) o;
        return service == other.service && method == other.method;
    }

    @Override
    public int hashCode() {
        return 31 * service + method;
    }

    @Override
    public String toString() {
        return "PsmIdentifier(" + service + ", " + method + ")";
    }
}
