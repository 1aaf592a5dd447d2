package com.galbeto.me_you;

import static org.robolectric.util.reflector.Reflector.reflector;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Test-side shadows of the Firestore stand-in: while {@link #on} is set, every one-off read fails,
 * as it does on a phone that is offline. A test takes them with
 * {@code @Config(instrumentedPackages = "com.google.firebase.firestore", shadows = {Offline.Documents.class, Offline.Queries.class})}.
 */
public final class Offline {
    public static boolean on;

    private Offline() {
    }

    private static <T> Task<T> failed() {
        return Tasks.forException(new FirebaseFirestoreException("UNAVAILABLE: the client is offline"));
    }

    @Implements(value = DocumentReference.class, isInAndroidSdk = false)
    public static class Documents {
        @RealObject
        private DocumentReference real;

        @Implementation
        protected Task<DocumentSnapshot> get() {
            return on ? Offline.<DocumentSnapshot>failed() : reflector(DocumentDirect.class, real).get();
        }
    }

    @Implements(value = Query.class, isInAndroidSdk = false)
    public static class Queries {
        @RealObject
        private Query real;

        @Implementation
        protected Task<QuerySnapshot> get() {
            return on ? Offline.<QuerySnapshot>failed() : reflector(QueryDirect.class, real).get();
        }
    }

    @ForType(DocumentReference.class)
    interface DocumentDirect {
        @Direct
        Task<DocumentSnapshot> get();
    }

    @ForType(Query.class)
    interface QueryDirect {
        @Direct
        Task<QuerySnapshot> get();
    }
}
