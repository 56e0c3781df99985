// Stand-in for Google Analytics v3's Tracker (not on Maven Central): sends nothing anywhere,
// it keeps the fields set and the hits sent so tests can read what the game reported.
package com.google.analytics.tracking.android;

import java.util.*;

public class Tracker {
    public final Map<String, String> fields = new HashMap<>();
    public final List<Map<String, String>> sent = Collections.synchronizedList(new ArrayList<>());

    public synchronized void set(String key, String value) { fields.put(key, value); }

    /** Records the hit with the fields set so far (the hit's own values win). */
    public synchronized void send(Map<String, String> hit) {
        Map<String, String> m = new HashMap<>(fields);
        m.putAll(hit);
        sent.add(m);
    }
}
