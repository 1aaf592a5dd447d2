package com.google.firebase.database;

/**
 * Stand-in for the Realtime Database's DatabaseReference: a(Object) = setValue, a() =
 * onDisconnect, a(n) = addValueEventListener (n = ValueEventListener).
 */
public class d_2 {
    private final FirebaseDatabase database;
    private final String path;

    d_2(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = FirebaseDatabase.normalize(path);
    }

    /** setValue */
    public void a(Object value) {
        database.values.put(path, value);
        for (final Listener listener : database.listeners)
            if (listener.path.equals(path)) database.mainHandler.post(listener);
    }

    /** onDisconnect */
    public OnDisconnect a() {
        return new OnDisconnect(database, path);
    }

    /** addValueEventListener: it hears the value now and on every change. */
    public n a(n listener) {
        Listener entry = new Listener(listener);
        database.listeners.add(entry);
        database.mainHandler.post(entry);
        return listener;
    }

    final class Listener implements Runnable {
        final String path = d_2.this.path;
        private final n listener;

        Listener(n listener) {
            this.listener = listener;
        }

        @Override
        public void run() {
            listener.a(new a_2(path, database.values.get(path)));
        }
    }
}
