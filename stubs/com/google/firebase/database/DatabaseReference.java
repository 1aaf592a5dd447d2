package com.google.firebase.database;

/** Stand-in for the Realtime Database's DatabaseReference. */
public class DatabaseReference {
    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = FirebaseDatabase.normalize(path);
    }

    public void setValue(Object value) {
        database.values.put(path, value);
        // Only listeners on exactly this path are told; in Firebase, listeners on an enclosing or
        // nested path hear the change too.
        for (final Listener listener : database.listeners)
            if (listener.path.equals(path)) database.mainHandler.post(listener);
    }

    public OnDisconnect onDisconnect() {
        return new OnDisconnect(database, path);
    }

    /** addValueEventListener: it hears the value now and on every change. */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        Listener entry = new Listener(listener);
        database.listeners.add(entry);
        database.mainHandler.post(entry);
        return listener;
    }

    final class Listener implements Runnable {
        final String path = DatabaseReference.this.path;
        private final ValueEventListener listener;

        Listener(ValueEventListener listener) {
            this.listener = listener;
        }

        @Override
        public void run() {
            listener.onDataChange(new DataSnapshot(path, database.values.get(path)));
        }
    }
}
