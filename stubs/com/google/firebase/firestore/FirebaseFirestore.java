package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for Cloud Firestore (com.google.firebase.firestore.FirebaseFirestore): an in-memory
 * document database. Documents are kept by path as maps of Firestore values; results come back
 * as Tasks and snapshot listeners run on the main looper, as the real client does.
 */
public class FirebaseFirestore {
    private static FirebaseFirestore instance;
    final Map<String, Map<String, Object>> documents = new TreeMap<>();
    final List<Runnable> listeners = new ArrayList<>();
    final Handler mainHandler = new Handler(Looper.getMainLooper());

    private FirebaseFirestore() {
        // The backend's initial data: the user counter that new profiles are numbered from.
        documents.put("userCount/count", Values.pairs("count", 0L));
    }

    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) instance = new FirebaseFirestore();
        return instance;
    }

    public CollectionReference collection(String path) {
        return new CollectionReference(this, path);
    }

    public WriteBatch batch() {
        return new WriteBatch(this);
    }

    public <T> Task<T> runTransaction(Transaction.Function<T> function) {
        Transaction transaction = new Transaction(this);
        try {
            T result = function.apply(transaction);
            transaction.batch.apply();
            return Tasks.forResult(result);
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }

    /** Every listener compares its query or document with what it last reported. */
    void changed() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Runnable listener : new ArrayList<>(listeners)) listener.run();
            }
        });
    }

    ListenerRegistration listen(final Runnable listener) {
        listeners.add(listener);
        mainHandler.post(listener);
        return new ListenerRegistration() {
            @Override
            public void remove() {
                listeners.remove(listener);
            }
        };
    }
}
