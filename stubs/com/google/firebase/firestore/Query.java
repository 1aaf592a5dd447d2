package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Firestore's Query, run over the in-memory documents. A filter matches only values
 * of its own type; results are ordered by the orderBy fields (else by the inequality field), then
 * by document id.
 */
public class Query {
    public enum Direction {ASCENDING, DESCENDING}

    final FirebaseFirestore firestore;
    final String collectionPath;
    private final List<Object[]> filters = new ArrayList<>();
    private final List<Object[]> orders = new ArrayList<>();
    private long limit = -1;
    private DocumentSnapshot startAfter, endBefore;

    Query(FirebaseFirestore firestore, String collectionPath) {
        this.firestore = firestore;
        this.collectionPath = collectionPath;
    }

    private Query copy() {
        Query query = new Query(firestore, collectionPath);
        query.filters.addAll(filters);
        query.orders.addAll(orders);
        query.limit = limit;
        query.startAfter = startAfter;
        query.endBefore = endBefore;
        return query;
    }

    private Query where(String field, int sign, Object value) {
        Query query = copy();
        query.filters.add(new Object[]{field, sign, Values.toFirestore(value, false)});
        return query;
    }

    public Query whereEqualTo(String field, Object value) {
        return where(field, 0, value);
    }

    public Query whereLessThan(String field, Object value) {
        return where(field, -1, value);
    }

    public Query whereGreaterThan(String field, Object value) {
        return where(field, 1, value);
    }

    public Query orderBy(String field, Direction direction) {
        Query query = copy();
        query.orders.add(new Object[]{field, direction});
        return query;
    }

    public Query limit(long limit) {
        Query query = copy();
        // Any value is taken: a negative one means no limit and zero gives an empty page, whereas
        // Firestore throws for a limit that is not positive.
        query.limit = limit;
        return query;
    }

    public Query startAfter(DocumentSnapshot snapshot) {
        Query query = copy();
        query.startAfter = snapshot;
        return query;
    }

    public Query endBefore(DocumentSnapshot snapshot) {
        Query query = copy();
        query.endBefore = snapshot;
        return query;
    }

    public Task<QuerySnapshot> get() {
        // The Task is already complete when returned, whereas Firestore's get finishes later,
        // after reading the server or cache.
        return Tasks.forResult(new QuerySnapshot(run(), Collections.<DocumentChange>emptyList()));
    }

    public ListenerRegistration addSnapshotListener(final EventListener<QuerySnapshot> listener) {
        return firestore.listen(new Runnable() {
            private List<DocumentSnapshot> last;

            @Override
            public void run() {
                List<DocumentSnapshot> now = Query.this.run();
                List<DocumentChange> changes = DocumentChange.between(last, now);
                if (last != null && changes.isEmpty()) return;
                last = now;
                listener.onEvent(new QuerySnapshot(now, changes), null);
            }
        });
    }

    /** The order fields: the explicit ones, else the field of an inequality filter. */
    private List<Object[]> ordering() {
        List<Object[]> ordering = new ArrayList<>(orders);
        if (ordering.isEmpty())
            for (Object[] filter : filters)
                if ((Integer) filter[1] != 0) {
                    ordering.add(new Object[]{filter[0], Direction.ASCENDING});
                    break;
                }
        return ordering;
    }

    private Comparator<DocumentSnapshot> comparator() {
        final List<Object[]> ordering = ordering();
        return new Comparator<DocumentSnapshot>() {
            @Override
            public int compare(DocumentSnapshot x, DocumentSnapshot y) {
                boolean descending = false;
                for (Object[] order : ordering) {
                    descending = order[1] == Direction.DESCENDING;
                    int c = Values.compare(Values.field(x.data, (String) order[0]), Values.field(y.data, (String) order[0]));
                    if (c != 0) return descending ? -c : c;
                }
                int c = x.getId().compareTo(y.getId());
                return descending ? -c : c;
            }
        };
    }

    List<DocumentSnapshot> run() {
        List<DocumentSnapshot> results = new ArrayList<>();
        List<Object[]> ordering = ordering();
        for (Map.Entry<String, Map<String, Object>> entry : firestore.documents.entrySet()) {
            String path = entry.getKey();
            if (!path.startsWith(collectionPath + "/") || path.indexOf('/', collectionPath.length() + 1) >= 0)
                continue;
            Map<String, Object> data = entry.getValue();
            if (matches(data, ordering))
                results.add(new DocumentSnapshot(new DocumentReference(firestore, path), data));
        }
        Comparator<DocumentSnapshot> comparator = comparator();
        Collections.sort(results, comparator);
        List<DocumentSnapshot> page = new ArrayList<>();
        for (DocumentSnapshot snapshot : results) {
            if (startAfter != null && comparator.compare(snapshot, startAfter) <= 0) continue;
            if (endBefore != null && comparator.compare(snapshot, endBefore) >= 0) continue;
            if (limit >= 0 && page.size() >= limit) break;
            page.add(snapshot);
        }
        return page;
    }

    private boolean matches(Map<String, Object> data, List<Object[]> ordering) {
        for (Object[] order : ordering)
            if (!Values.has(data, (String) order[0])) return false;
        for (Object[] filter : filters) {
            if (!Values.has(data, (String) filter[0])) return false;
            Object value = Values.field(data, (String) filter[0]);
            if (Values.rank(value) != Values.rank(filter[2])) return false;
            if (Integer.signum(Values.compare(value, filter[2])) != (Integer) filter[1]) return false;
        }
        return true;
    }
}
