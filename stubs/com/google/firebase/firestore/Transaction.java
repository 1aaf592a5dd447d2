package com.google.firebase.firestore;

/** Stand-in for Firestore's Transaction: reads now, writes when the function has returned. */
public class Transaction {
    public interface Function<TResult> {
        TResult apply(Transaction transaction) throws FirebaseFirestoreException;
    }

    final WriteBatch batch;

    Transaction(FirebaseFirestore firestore) {
        batch = new WriteBatch(firestore);
    }

    public DocumentSnapshot get(DocumentReference document) throws FirebaseFirestoreException {
        // There is no reads-before-writes check; Firestore fails a transaction that reads after it
        // has written.
        return document.snapshot();
    }

    public Transaction update(DocumentReference document, String field, Object value) {
        batch.update(document, Values.pairs(field, value));
        return this;
    }
}
