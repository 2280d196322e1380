// Stand-in for the Flurry analytics SDK, whose real library only talks to Flurry's servers, which
// this build cannot reach. It writes each event to the log; nothing goes over the network.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

public class FlurryAgent {

    public static void logEvent(String event) {
        Log.i("FlurryAgent", event);
    }

    public static class Builder {

        public Builder withLogEnabled(boolean enabled) {
            return this;
        }

        public void build(Context context, String apiKey) {
        }
    }
}
