/*
 * Exercises the chat feature end to end: sending through ChatActivity, paging history, typing
 * status, the message adapter's view types, the conversation list, notifications from the
 * messaging service and the endless-scroll listener. Tests seed documents under
 * users/{uid}/conversation/{other} and chat/{owner}/{other} through the two path helpers, open a
 * screen with Robolectric, then drain the main looper with idle() before reading Firestore back.
 * Before each test a MockWebServer starts and its /fcm/ URL goes into the fcm.url system property,
 * so push requests land on it at /fcm/send; after each test the property is cleared and the server
 * shut down.
 */
package com.galbeto.me_you.chat;

import static com.galbeto.me_you.TestData.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galbeto.me_you.MyFirebaseMessagingService;
import com.galbeto.me_you.R;
import com.galbeto.me_you.TestData;
import com.galbeto.me_you.chat.adapter.ChatMessageAdapter;
import com.galbeto.me_you.chat.adapter.MessageList;
import com.galbeto.me_you.conversation.ConversationActivity;
import com.galbeto.me_you.login.CheckingActivity;
import com.galbeto.me_you.model.ChatModel;
import com.galbeto.me_you.model.Conversation;
import com.galbeto.me_you.model.ProfileClass;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.messaging.RemoteMessage;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatJobsTest {
    /**
     * JUnit makes a new test instance per test, so each test gets its own server and queued
     * responses never carry over.
     */
    private final MockWebServer pushServer = new MockWebServer();

    @Before
    public void pushServerHere() throws Exception {
        // Signing out first means no user left over from an earlier test is seen when the app
        // starts.
        FirebaseAuth.getInstance().signOut();
        pushServer.start();
        // The base ends in /fcm/, which gives the request path /fcm/send asserted in the first
        // test.
        System.setProperty("fcm.url", pushServer.url("/fcm/").toString());
    }

    @After
    public void stop() throws Exception {
        FirebaseAuth.getInstance().signOut();
        // Removing the property means later tests no longer point at this server's address.
        System.clearProperty("fcm.url");
        pushServer.shutdown();
    }

    /**
     * Path users/{owner}/conversation/{other}: the owner's summary of the chat, holding receiver,
     * last message, unread count and typing time.
     */
    private static DocumentReference conversation(String owner, String other) {
        return FirebaseFirestore.getInstance().collection("users").document(owner).collection("conversation").document(other);
    }

    private static CollectionReference chat(String owner, String other) {
        // Path chat/{owner}/{other}: the owner's own copy of the messages; each side keeps one, so
        // a single send is counted in both.
        return FirebaseFirestore.getInstance().collection("chat").document(owner).collection(other);
    }

    private static void send(ChatActivity activity, String text) {
        ((EditText) activity.findViewById(R.id.messageEdt)).setText(text);
        // This idle lets pending main-looper work from the text change run before the click; the
        // next one lets the writes and UI updates finish.
        idle();
        activity.findViewById(R.id.sendButton).performClick();
        idle();
    }

    @Test
    public void firstAndLaterMessagesWriteBothSidesAndPush() throws Exception {
        ProfileClass me = TestData.signedInUser("Me");
        ProfileClass other = TestData.otherUser("Olga", false, 5);
        other.setTokenId("olga-token");
        // Last active two hours ago, which the header subtitle must render as "2 hours ago".
        other.setLast_active(System.currentTimeMillis() - 2 * 3600 * 1000);
        // Written again because otherUser stored the profile before the token and last-active time
        // were set.
        FirebaseFirestore.getInstance().collection("users").document(other.getuId()).set(other);
        // A slow push server: the send goes on without waiting for it.
        pushServer.enqueue(new MockResponse().setBody("{}").setBodyDelay(3, TimeUnit.SECONDS));
        // One response per send: the first is held back 3 seconds, this second one answers at
        // once.
        pushServer.enqueue(new MockResponse().setBody("{}"));

        ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class,
                new Intent().putExtra("from_user_id", other.getuId())).setup();
        ChatActivity activity = controller.get();
        idle();
        assertEquals("Olga", ((TextView) activity.findViewById(R.id.titleTxt)).getText().toString());
        assertEquals("2 hours ago", ((TextView) activity.findViewById(R.id.subTxt)).getText().toString());

        long sending = System.nanoTime();
        send(activity, "Hello");
        // The send has to return within 2 seconds even though the first push reply takes 3, so the
        // push is not awaited.
        assertTrue(System.nanoTime() - sending < TimeUnit.SECONDS.toNanos(2));
        // Both owners' chat collections hold exactly the one message.
        assertEquals(1, chat(me.getuId(), other.getuId()).get().getResult().size());
        assertEquals(1, chat(other.getuId(), me.getuId()).get().getResult().size());
        Conversation mine = conversation(me.getuId(), other.getuId()).get().getResult().toObject(Conversation.class);
        Conversation theirs = conversation(other.getuId(), me.getuId()).get().getResult().toObject(Conversation.class);
        assertEquals("Olga", mine.getReceiverUser().getDisplayName());
        assertEquals("Me", theirs.getReceiverUser().getDisplayName());
        // The first message leaves the receiver's unread count at 0; only the next message raises
        // it to 1.
        assertEquals(0, theirs.getUnReadNumber());
        // takeRequest blocks until the delayed push arrives, so the test waits here rather than
        // inside the send.
        RecordedRequest push = pushServer.takeRequest();
        assertEquals("/fcm/send", push.getPath());
        // The push uses the key= Authorization form and its body targets the receiver's token.
        assertEquals("key=YOUR_FCM_SERVER_KEY", push.getHeader("Authorization"));
        assertTrue(push.getBody().readUtf8().contains("\"token\":\"olga-token\""));

        send(activity, "Again");
        theirs = conversation(other.getuId(), me.getuId()).get().getResult().toObject(Conversation.class);
        assertEquals("Again", theirs.getLastMsg());
        assertEquals(1, theirs.getUnReadNumber());
        // Two rows, since only the messages sent in this test exist in the chat.
        assertEquals(2, ((SuperRecyclerView) activity.findViewById(R.id.list)).getAdapter().getItemCount());
        // The input box is emptied after each send.
        assertEquals("", ((EditText) activity.findViewById(R.id.messageEdt)).getText().toString());
        assertNotNull(pushServer.takeRequest());

        // The other user's reply arrives live; leaving the chat sets one's own count to 0.
        conversation(me.getuId(), other.getuId()).update("unReadNumber", 4);
        ChatModel reply = new ChatModel();
        reply.setMessage("Hi!");
        reply.setSendId(other.getuId());
        reply.setReceiverId(me.getuId());
        // Stamped one second ahead so the reply sorts as the newest message.
        reply.setTimeStamp(new Date(System.currentTimeMillis() + 1000));
        chat(me.getuId(), other.getuId()).document().set(reply);
        idle();
        // The snapshot listener adds the reply live, giving three rows without reopening the
        // screen.
        assertEquals(3, ((SuperRecyclerView) activity.findViewById(R.id.list)).getAdapter().getItemCount());
        // Pausing and stopping the screen resets the owner's unread count, set to 4 above, back to
        // 0.
        controller.pause().stop();
        idle();
        assertEquals(0, conversation(me.getuId(), other.getuId()).get().getResult().toObject(Conversation.class).getUnReadNumber());

        // A notification from someone else opens that chat as a new screen.
        controller.newIntent(new Intent(activity, ChatActivity.class).putExtra("from_user_id", "someone-else"));
        assertTrue(activity.isFinishing());
        assertEquals("someone-else", shadowOf(activity).getNextStartedActivity().getStringExtra("from_user_id"));
    }

    @Test
    public void newestTwentyFirstOlderOnScrollAndAnImageMessage() throws Exception {
        ProfileClass me = TestData.signedInUser("Me");
        ProfileClass other = TestData.otherUser("Olga", false, 5);
        Calendar time = Calendar.getInstance();
        time.add(Calendar.HOUR, -1);
        // 25 messages one second apart from an hour ago, with alternating senders, so m24 is the
        // newest.
        for (int i = 0; i < 25; i++) {
            ChatModel message = new ChatModel();
            message.setMessage("m" + i);
            message.setSendId(i % 2 == 0 ? me.getuId() : other.getuId());
            time.add(Calendar.SECOND, 1);
            message.setTimeStamp(time.getTime());
            chat(me.getuId(), other.getuId()).document().set(message);
        }
        // Both conversation documents exist; opening the chat must zero the owner's count of 3.
        conversation(me.getuId(), other.getuId()).set(Collections.singletonMap("unReadNumber", 3));
        conversation(other.getuId(), me.getuId()).set(Collections.singletonMap("unReadNumber", 0));
        // Queued for the push sent along with the image message.
        pushServer.enqueue(new MockResponse().setBody("{}"));

        ChatActivity activity = Robolectric.buildActivity(ChatActivity.class,
                new Intent().putExtra("from_user_id", other.getuId())).setup().get();
        idle();
        assertEquals(0, conversation(me.getuId(), other.getuId()).get().getResult().toObject(Conversation.class).getUnReadNumber());
        RecyclerView list = ((SuperRecyclerView) activity.findViewById(R.id.list)).getRecyclerView();
        ChatMessageAdapter adapter = (ChatMessageAdapter) list.getAdapter();
        // The first page holds the 20 newest messages, newest first at index 0.
        assertEquals(20, adapter.getItemCount());
        assertEquals("m24", adapter.messages.get(0).getMessage());
        // Laying the list out 20000 px tall shows every row, which reaches the end and loads the
        // remaining 5 older messages.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 20000);
        idle();
        assertEquals(25, adapter.getItemCount());
        assertEquals("m0", adapter.messages.get(24).getMessage());

        // Granted beforehand so the attachment button leads to the photo dialog that pickPicture
        // reads.
        TestData.grantStorage();
        activity.findViewById(R.id.attechment).performClick();
        // A two-colour picture, chosen from the dialog's second option and returned as the chooser
        // result.
        TestData.pickPicture(activity, TestData.picture(false));
        idle();
        assertEquals(26, adapter.getItemCount());
        assertTrue(adapter.messages.get(0).isImage());
        // An image message is summarised in the receiver's conversation by a fixed photo label
        // rather than message text.
        assertEquals("\uD83D\uDCF7 Photo", conversation(other.getuId(), me.getuId()).get().getResult().toObject(Conversation.class).getLastMsg());
    }

    @Test
    public void typingShowsWithinItsWindowThenFallsBack() throws Exception {
        TestData.signedInUser("Me");
        ProfileClass other = TestData.otherUser("Olga", false, 5);
        // Status true makes the subtitle show the online string before any typing.
        other.setStatus(true);
        FirebaseFirestore.getInstance().collection("users").document(other.getuId()).set(other);
        String me = FirebaseAuth.getInstance().getCurrentUser().getUid();
        conversation(me, other.getuId()).set(Collections.singletonMap("unReadNumber", 0));
        ChatActivity activity = Robolectric.buildActivity(ChatActivity.class,
                new Intent().putExtra("from_user_id", other.getuId())).setup().get();
        idle();
        TextView sub = activity.findViewById(R.id.subTxt);
        assertEquals(activity.getString(R.string.online), sub.getText().toString());

        // A server timestamp on lastTypingTimeStamp marks the other user as typing just now.
        conversation(me, other.getuId()).update("lastTypingTimeStamp", FieldValue.serverTimestamp());
        idle();
        // Real time passes here, not only the looper's clock, before the subtitle is checked for
        // the typing text.
        Thread.sleep(300);
        idle();
        assertEquals(activity.getString(R.string.typing), sub.getText().toString());
        // Polls up to 70 times at 100 ms, about 7 seconds, for the subtitle to fall back to online
        // once the typing window has passed.
        for (int i = 0; i < 70 && !sub.getText().toString().equals(activity.getString(R.string.online)); i++) {
            Thread.sleep(100);
            idle();
        }
        assertEquals(activity.getString(R.string.online), sub.getText().toString());
    }

    @Test
    public void adapterTellsOwnFromReceivedAndTextFromImages() {
        // signUp leaves this user signed in, so messages with this send id count as own.
        String me = TestData.signUp(TestData.newEmail());
        MessageList messages = new MessageList();
        for (String[] spec : new String[][]{{me, "text"}, {me, "image"}, {"other", "text"}, {"other", "image"}}) {
            ChatModel message = new ChatModel();
            message.setSendId(spec[0]);
            message.setImage(spec[1].equals("image"));
            messages.add(message);
        }
        ChatMessageAdapter adapter = new ChatMessageAdapter(RuntimeEnvironment.getApplication(), messages);
        // Asserted view types per case: own text 2, own image 1, received text 4, received image
        // 3, each built by its matching holder class.
        int[] types = {2, 1, 4, 3};
        Class<?>[] holders = {com.galbeto.me_you.chat.adapter.SenderTextViewHolder.class, com.galbeto.me_you.chat.adapter.SenderImageViewHolder.class,
                com.galbeto.me_you.chat.adapter.ReceiverTextViewHolder.class, com.galbeto.me_you.chat.adapter.ReceiverImageViewHolder.class};
        android.widget.FrameLayout parent = new android.widget.FrameLayout(RuntimeEnvironment.getApplication());
        for (int i = 0; i < 4; i++) {
            assertEquals(types[i], adapter.getItemViewType(i));
            assertEquals(holders[i], adapter.onCreateViewHolder(parent, types[i]).getClass());
        }
        // A null message list gives zero items instead of an exception.
        assertEquals(0, new ChatMessageAdapter(RuntimeEnvironment.getApplication(), null).getItemCount());
    }

    @Test
    public void conversationsNewestFirstWithUnreadCountsOpenTheChat() {
        ProfileClass me = TestData.signedInUser("Me");
        String[] names = {"Old", "New"};
        for (int i = 0; i < 2; i++) {
            Conversation conversation = new Conversation();
            conversation.setReceiverUser(TestData.profile("u" + i, names[i], false, 30, 1));
            conversation.setLastMsg("last " + names[i]);
            // Old gets 0 unread and New gets 2.
            conversation.setUnReadNumber(i * 2);
            // Old is two minutes old and New one minute, so New must be listed first.
            conversation.setTimeStamp(new Date(System.currentTimeMillis() - (2 - i) * 60000L));
            conversation(me.getuId(), "u" + i).set(conversation);
        }
        ConversationActivity activity = Robolectric.buildActivity(ConversationActivity.class).setup().get();
        idle();
        RecyclerView list = activity.findViewById(R.id.list);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        View first = list.getChildAt(0);
        assertEquals("New", ((TextView) first.findViewById(R.id.title)).getText().toString());
        assertEquals("last New", ((TextView) first.findViewById(R.id.sub)).getText().toString());
        assertEquals("2", ((TextView) first.findViewById(R.id.unread)).getText().toString());
        // A zero count hides the unread badge.
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.unread).getVisibility());
        first.performClick();
        // Tapping a row opens the chat with that row's user id.
        assertEquals("u1", shadowOf(activity).getNextStartedActivity().getStringExtra("from_user_id"));
        // With rows present the empty view stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.emptyView).getVisibility());
    }

    @Test
    public void aMessageNotifiesUnlessThatChatIsOpen() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        HashMap<String, String> data = new HashMap<>();
        data.put("senderId", "sender-1");
        data.put("text", "Olga");
        data.put("receiverId", "Hello there");

        // With the open chat's user equal to the sender, no notification is posted; it is looked
        // up by tag sender-1 and id 0.
        MyFirebaseMessagingService.activeChatUserId = "sender-1";
        service.onMessageReceived(new RemoteMessage(data));
        assertNull(shadowOf(manager).getNotification("sender-1", 0));
        MyFirebaseMessagingService.activeChatUserId = null;
        service.onMessageReceived(new RemoteMessage(data));
        Notification notification = shadowOf(manager).getNotification("sender-1", 0);
        // The notification opens CheckingActivity with the sender id, so the app passes its start
        // checks before showing the chat.
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(CheckingActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals("sender-1", opens.getStringExtra("from_user_id"));

        TestData.signedInUser("Me");
        // Opening the chat with that sender removes the notification already shown for them.
        Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra("from_user_id", "sender-1")).setup();
        assertNull(shadowOf(manager).getNotification("sender-1", 0));
    }

    @Test
    public void endlessScrollAsksOnceWithinFiveOfTheEnd() {
        final Context context = RuntimeEnvironment.getApplication();
        RecyclerView view = new RecyclerView(context);
        android.support.v7.widget.LinearLayoutManager layoutManager = new android.support.v7.widget.LinearLayoutManager(context);
        view.setLayoutManager(layoutManager);
        // Thirty rows of 100 px in a 1000 px tall view, so about ten are visible at a time.
        view.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup parent, int viewType) {
                View row = new View(context);
                row.setLayoutParams(new RecyclerView.LayoutParams(100, 100));
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 30;
            }
        });
        final int[] asked = {0};
        EndlessScrollListener listener = new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView recyclerView) {
                asked[0]++;
            }
        };
        int width = View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY);
        int height = View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY);
        view.measure(width, height);
        view.layout(0, 0, 100, 1000);
        // At the top the last visible row is far from the end, so no load is asked.
        listener.onScrolled(view, 0, 0);
        assertEquals(0, asked[0]);
        // Scrolling to position 26 puts the last visible row within five of the final item, 29.
        view.scrollToPosition(26);
        view.measure(width, height);
        view.layout(0, 0, 100, 1000);
        // Two scroll events near the end still give a single request.
        listener.onScrolled(view, 0, 10);
        listener.onScrolled(view, 0, 10);
        assertEquals(1, asked[0]);
    }
}
