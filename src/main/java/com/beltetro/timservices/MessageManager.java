/*
 * Caches the user's activity stream of jobs and conversations, keeps it fresh by polling, and
 * turns it into sectioned view-holder lists for display. Polling runs as two runnables on a
 * main-thread Handler. fetchMessages replaces the cache, notifies MessageUpdateListeners and
 * schedules checkForMessageUpdate 50 seconds later. A successful check schedules an immediate
 * fetch, and a failed check retries after another 50 seconds. Other methods call the message or
 * info-center service, patch the cached set after success and forward results to the caller's
 * SMCallback. The single instance registers on the EventBus so push events can start fetches or
 * conversation updates.
 */
package com.beltetro.timservices;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.common.eventbus.Subscribe;
import com.beltetro.infocenterservices.webapi.InfoCenterClientImpl;
import com.beltetro.infocenterservices.webapi.models.contacts.Person;
import com.beltetro.infocenterservices.webapi.models.job.Job;
import com.beltetro.infocenterservices.webapi.models.job.JobDetail;
import com.beltetro.infocenterservices.webapi.models.job.Message;
import com.beltetro.infocenterservices.webapi.models.job.ReadItem;
import com.beltetro.infocenterservices.webapi.models.job.ReadItems;
import com.beltetro.smcommon.date.DateFormatter;
import com.beltetro.smcommon.exception.SMError;
import com.beltetro.smcommon.network.APIManager;
import com.beltetro.smcommon.network.SMCallback;
import com.beltetro.timservices.webapi.MessageServiceClientImpl;
import com.beltetro.timservices.webapi.model.ActivityStream;
import com.beltetro.timservices.webapi.model.tim.Comment;
import com.beltetro.timservices.webapi.model.tim.CommentAddedEvent;
import com.beltetro.timservices.webapi.model.tim.Conversation;
import com.beltetro.timservices.webapi.model.tim.ConversationUpdatedEvent;
import com.beltetro.timservices.webapi.model.tim.ConversationViewHolder;
import com.beltetro.timservices.webapi.model.tim.JobViewHolder;
import com.beltetro.timservices.webapi.model.tim.MessageSectionHeaderViewHolder;
import com.beltetro.timservices.webapi.model.tim.MessageUpdatedEvent;
import com.beltetro.timservices.webapi.model.tim.MessageViewHolder;
import com.beltetro.timservices.webapi.model.tim.MyConversation;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import retrofit2.Callback;

public class MessageManager extends APIManager {

    private static final String TAG = "MessageManager";
    public static final String MESSAGES_UPDATED = "com.beltetro.infocenter.messages.MessageUpdated";

    private static MessageManager instance = new MessageManager();

    /**
     * A LinkedHashSet keeps server order and drops equal duplicates. The first element's timestamp
     * is what checkForMessageUpdate sends.
     */
    private Set<Message> messages = new LinkedHashSet<>();
    private Set<MessageUpdateListener> listeners = new HashSet<>();
    /**
     * Bound to the main looper, so polling callbacks and cache changes happen on the UI thread.
     */
    private Handler conversationtHandler = new Handler(Looper.getMainLooper());
    /**
     * The conversation last passed to setConversationRead. getMessages and getUnreadCount compare
     * cached conversations against it by id.
     */
    private Conversation conversation;
    /**
     * Read-state settings loaded by getSettings after each successful fetch; null until the first
     * one returns.
     */
    private ReadItems readItems;

    /**
     * Registers for bus events before the first fetch is queued. The matching unregister happens
     * only in finalize.
     */
    private MessageManager() {
        EventBus.getDefault().register(this);
        conversationtHandler.postDelayed(fetchMessages, 0);
    }

    /**
     * With an empty cache a fetch is queued after 500 ms, otherwise an update check after 50 s.
     * Handler posts are not merged, so each call can add another pending run of the same runnable.
     */
    public void addListener(MessageUpdateListener listener) {
        listeners.add(listener);

        if(messages.isEmpty()){
            conversationtHandler.postDelayed(fetchMessages, 500);
        } else {
            conversationtHandler.postDelayed(checkForMessageUpdate, 50000);
        }
    }

    /**
     * new Handler() binds to the calling thread's Looper, so this must be called from a thread
     * that has one. Removal is deferred to that looper's next turn. When the last listener goes,
     * both polling runnables are cancelled.
     */
    public void removeListener(final MessageUpdateListener listener) {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                listeners.remove(listener);
                if (listeners.isEmpty()) {
                    conversationtHandler.removeCallbacks(fetchMessages);
                    conversationtHandler.removeCallbacks(checkForMessageUpdate);
                }
            }
        });
    }

    public static MessageManager getInstance() {
        return instance;
    }

    /**
     * Any pending update check is cancelled and a full fetch is queued 5 seconds out; a check
     * already running can still queue its own fetch.
     */
    public void fetchMessages() {
        conversationtHandler.removeCallbacks(checkForMessageUpdate);
        conversationtHandler.postDelayed(fetchMessages, 5000);
    }

    /**
     * sortBy picks the filter: "ALL", "Unread", "Conversations", or otherwise a job type name
     * matched exactly against Job entries. Cached order is kept. A section header is inserted
     * whenever the formatted date changes. Example: messages dated A, A, B give header A, item,
     * item, header B, item.
     */
    public List<MessageViewHolder> getMessages(String sortBy){

        Set<Message> filteredMessages = new LinkedHashSet<>();

        if(sortBy.equals("ALL")){
            // Uses the cached set itself, so no copy is made for this case.
            filteredMessages = messages;
        } else if(sortBy.equals("Unread")) {
            for(Message message : messages) {
                if (message instanceof Conversation) {
                    // A conversation is skipped when it is read and has no unread comments. It is
                    // also skipped when it matches the stored read conversation and that one is
                    // read; then the cached copy is also marked read. Otherwise it is kept only if
                    // it is itself unread. So a read conversation with unread comments is not
                    // listed here.
                    if ((!((Conversation) message).isAnyCommentUnread()) && message.isRead()) {
                        continue;
                    } else if ((conversation != null && message.getId() == conversation.getId() && conversation.isRead())){
                        message.setRead(true);
                        continue;
                    } else if(!message.isRead()){
                        filteredMessages.add(message);
                    }
                } else {
                    if(!message.isRead()){
                        filteredMessages.add(message);
                    }
                }
            }


        } else if (sortBy.equals("Conversations")) {
            for(Message message : messages){
                if(message instanceof Conversation){
                    filteredMessages.add(message);
                }
            }
        } else {
            for(Message message : messages){
                if(message instanceof Job) {
                    if (((Job) message).getJobType().getName().equals(sortBy)) {
                        filteredMessages.add(message);
                    }
                }
            }
        }

        DateFormatter dateFormatter = new DateFormatter();
        List<MessageViewHolder> viewHolder = new ArrayList<>();
        // Starting from an empty string guarantees a header before the first item, since
        // getDateString is compared against it.
        String lastConflattedTimeStamp = "";
        for(Message m : filteredMessages) {
            long millisecond = m.getLastUpdatedTimestampMs();
            String elapsedMonthDate = dateFormatter.getDateString(millisecond);
            if(!lastConflattedTimeStamp.equals(elapsedMonthDate)) {
                viewHolder.add(new MessageSectionHeaderViewHolder(millisecond));
                lastConflattedTimeStamp = elapsedMonthDate;
            }

            // Anything that is not a Job is cast to Conversation, so the cache is expected to hold
            // only these two kinds.
            if(m instanceof Job){
                viewHolder.add(new JobViewHolder((Job)m));
            } else {
                viewHolder.add(new ConversationViewHolder((Conversation)m));
            }
        }
        return viewHolder;
    }

    /**
     * A pass-through to the message service; the cache is not touched, and failures are logged
     * before being forwarded.
     */
    public void getSingleConversation(int conversationId, final SMCallback<MyConversation> convCallback) {
        MessageServiceClientImpl.getMessageClient().getConversation(conversationId, new SMCallback<MyConversation>() {
            @Override
            public void success(MyConversation result, Callback response) {
                convCallback.success(result, response);
            }

            @Override
            public void failure(SMError smError) {

                Log.e(TAG, smError.getMessage());
                convCallback.failure(smError);
            }
        });
    }

    /**
     * Wraps the conversation in an update request and hands the caller's callback straight to the
     * service, so nothing local changes.
     */
    public void updateConversation(Conversation conv, SMCallback callback){

        Conversation.ConversationUpdateRequest convRequest = new Conversation.ConversationUpdateRequest(conv);
        MessageServiceClientImpl.getMessageClient().updateConversation(convRequest, callback);
    }

    /**
     * Acts only once settings are loaded and only for unread jobs. Otherwise nothing is sent and
     * timCallback is never called. The job is appended to the shared readItems before the whole
     * collection is posted.
     */
    public void updateJobRead(Job job, final SMCallback timCallback) {
        if(readItems != null && !job.isRead()){
            readItems.addReadItem(new ReadItem(job.getId(), job.getCustomerId()));
            InfoCenterClientImpl.getInfoCenterClient().setReadItems(readItems, new SMCallback<ReadItems>() {
                @Override
                public void success(ReadItems result, Callback response) {
                    timCallback.success(result, response);
                }

                @Override
                public void failure(SMError smError) {

                    timCallback.failure(smError);
                }
            });
        }
    }

    /**
     * Details are cached per person in the job's own messages map. A cache hit calls success at
     * once with a null response; a miss fetches, stores, then reports.
     */
    public void fetchMessage(final Job job, final Person person, final SMCallback<JobDetail> timCallback) {
        if (job.messages.get(person) != null) {
            timCallback.success(job.messages.get(person), null);
            return;
        }

        InfoCenterClientImpl.getInfoCenterClient().messages(job.getCustomerId(), job.getId(), person.getPersonId(), new SMCallback<JobDetail>() {
            @Override
            public void success(JobDetail jobDetail, Callback response) {
                job.messages.put(person, jobDetail);
                timCallback.success(jobDetail, response);
            }

            @Override
            public void failure(SMError smError) {

                timCallback.failure(smError);
            }
        });

    }

    @Override
    public void clear() {
        messages.clear();
        conversationtHandler.removeCallbacks(fetchMessages);
        conversationtHandler.removeCallbacks(checkForMessageUpdate);
    }

    @Override
    protected void finalize() throws Throwable {
        EventBus.getDefault().unregister(this);
        super.finalize();
    }

    /**
     * For conversations the condition reduces to the message being unread, as for jobs. Each
     * unread comment of a conversation adds one more. Example: an unread job plus a read
     * conversation with two unread comments gives 3.
     */
    public int getUnreadCount() {
        int count = 0;
        for (Message message : messages) {
            if (message instanceof Conversation ? ((conversation != null && message.getId() == conversation.getId() && !conversation.isRead()) && !message.isRead()) || !message.isRead() : !message.isRead()) {
                count++;
            }

            if (message instanceof Conversation) {
                for (Comment comment : ((Conversation) message).getComments()) {
                    if (!comment.isRead()) {
                        count++;
                    }
                }
            }
        }

        return  count;

    }

    /**
     * The new conversation is marked read and put first, then the old messages follow. An equal
     * conversation already cached is dropped in favour of the new one. Polling then restarts with
     * an immediate fetch, whose result replaces this set.
     */
    public void createConverstion(final SMCallback<Conversation> timCallback, Conversation conversation) {
        MessageServiceClientImpl.getMessageClient().createConversation(new SMCallback<MyConversation>() {
            @Override
            public void success(MyConversation myConversation, Callback response) {
                Set<Message> newMessages = new LinkedHashSet<>();
                myConversation.getConversation().setRead(true);
                newMessages.add(myConversation.getConversation());
                newMessages.addAll(messages);
                messages = newMessages;
                conversationtHandler.removeCallbacks(checkForMessageUpdate);
                conversationtHandler.postDelayed(fetchMessages, 0);
                timCallback.success(myConversation.getConversation(), response);
            }

            @Override
            public void failure(SMError smError) {
                timCallback.failure(smError);
            }
        }, conversation);
    }

    /**
     * Loads read settings into readItems for updateJobRead. Listeners hear of failures through
     * errorEncountered.
     */
    public void getSettings(){

        InfoCenterClientImpl.getInfoCenterClient().settings(new SMCallback<ReadItems>() {
            @Override
            public void success(ReadItems o, Callback response) {
                readItems = o;
            }

            @Override
            public void failure(SMError smError) {

                for (MessageManager.MessageUpdateListener listener : listeners){
                    listener.errorEncountered(smError);
                }
            }
        });

    }

    /**
     * New comments are appended to the cached conversation equal to the given one, and the first
     * match stops the search. The caller's object is changed only if it is that cached instance.
     * Success is reported whether or not any comments came back.
     */
    public void getNewComments(final Conversation conversation, final SMCallback<List<Comment>> timCallback){

        MessageServiceClientImpl.getMessageClient().getComments(conversation, new SMCallback<List<Comment>>() {
            @Override
            public void success(List<Comment> comments, Callback response) {
                if(!comments.isEmpty()) {
                    for (Message message : messages) {
                        if (message.equals(conversation)) {
                            ((Conversation) message).getComments().addAll(comments);
                            break;
                        }
                    }
                    timCallback.success(comments, response);
                    return;
                }

                timCallback.success(comments, response);
            }

            @Override
            public void failure(SMError smError) {
                timCallback.failure(smError);
            }
        });
    }

    /**
     * The cached entry is removed by equals after the server confirms; listeners are not notified.
     */
    public void deleteConversation(final Conversation conversation, final SMCallback<Void> timCallback){
        MessageServiceClientImpl.getMessageClient().deleteConversation(conversation, new SMCallback<Void>() {
            @Override
            public void success(Void aVoid, Callback response) {
                messages.remove(conversation);
                timCallback.success(aVoid, response);
            }

            @Override
            public void failure(SMError smError) {
                timCallback.failure(smError);
            }
        });
    }

    /**
     * Removes the comment from the caller's conversation first, then from every cached
     * conversation equal to it.
     */
    public void deleteComment(final Comment comment, final Conversation conversation, final SMCallback<Void> timCallback){
        MessageServiceClientImpl.getMessageClient().deleteComment(comment, new SMCallback<Void>() {
            @Override
            public void success(Void aVoid, Callback response) {
                conversation.getComments().remove(comment);
                // The cached copy may be another instance of the same conversation.
                for (Message message : messages) if (message.equals(conversation)) ((Conversation) message).getComments().remove(comment);
                timCallback.success(aVoid, response);
            }

            @Override
            public void failure(SMError smError) {
                timCallback.failure(smError);
            }
        });
    }

    /**
     * A linear search of the cache, returning the first Job with this id. A conversation with the
     * same id is never returned.
     */
    public Job getJob(int jobId) throws Job.JobNotFoundException {
        for (Message message : messages) {
            if (message instanceof Job && message.getId() == jobId) {
                return (Job) message;
            }
        }

        throw new Job.JobNotFoundException();
    }

    /**
     * Like getJob, but only Conversation entries are matched.
     */
    public Conversation getConversation(int conversationId) throws Conversation.ConversationNotFoundException{
        for(Message message : messages){
            if (message instanceof Conversation && message.getId() == conversationId){
                return (Conversation) message;
            }
        }

        throw new Conversation.ConversationNotFoundException();
    }

    /**
     * Only stores the reference. getMessages and getUnreadCount read it later, and a null clears
     * it.
     */
    public void setConversationRead(Conversation conversation) {
        this.conversation = conversation;
    }

    public Conversation getConversationRead() {
        return conversation;
    }

    /**
     * The service is told whether the cache is empty, which is the flag passed with each fetch. On
     * success the cache is replaced, listeners are notified, and settings are reloaded.
     */
    private Runnable fetchMessages = new Runnable() {
        @Override
        public void run() {
            MessageServiceClientImpl.getMessageClient().getMessages(new SMCallback<ActivityStream>() {
                @Override
                public void success(ActivityStream activityStream, Callback response) {
                    messages.clear();
                    messages.addAll(activityStream.getItems());

                    for(MessageUpdateListener listener : listeners) {
                        listener.messagesUpdated();
                    }
                    getSettings();
                    // An update check is scheduled whether or not the result was empty. On
                    // failure a check is always scheduled.
                    conversationtHandler.postDelayed(checkForMessageUpdate, 50000);
                }

                @Override
                public void failure(SMError smError) {
                    Log.e(getClass().getCanonicalName(), smError.getMessage());
                    // After a failure the cache stays as it was, and polling continues through the
                    // update check.
                    conversationtHandler.postDelayed(checkForMessageUpdate, 50000);
                    for(MessageUpdateListener listener : listeners) {
                        listener.errorEncountered(smError);
                    }
                }
            }, messages.isEmpty());
        }
    };

    /**
     * Sends the timestamp of the first cached message, or 0 when the cache is empty. Any success
     * starts a full fetch whatever the result holds; a failure retries the check in 50 s.
     */
    private Runnable checkForMessageUpdate = new Runnable() {
        @Override
        public void run() {
            MessageServiceClientImpl.getMessageClient().checkForMessageUpdate(new SMCallback() {
                @Override
                public void success(Object hasUpdates, Callback response) {
                    conversationtHandler.postDelayed(fetchMessages, 0);
                }

                @Override
                public void failure(SMError smError) {
                    conversationtHandler.postDelayed(checkForMessageUpdate, 50000);
                }
            }, messages.iterator().hasNext() ? messages.iterator().next().getLastUpdatedTimestampMs() : 0);
        }
    };

    /**
     * The conversation is looked up in the cache when the event arrives. If it is missing, only a
     * stack trace is printed and nothing is scheduled.
     */
    @Subscribe
    public void onEvent(ConversationUpdatedEvent conversationUpdatedEvent){
        try {
            conversationtHandler.postDelayed(new ConversationRunnable(getConversation(conversationUpdatedEvent.getId())), 500);

        } catch (Conversation.ConversationNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * The same lookup and 500 ms scheduling as the bus handler above, for direct calls.
     */
    public void conversationEvent(ConversationUpdatedEvent conversationUpdatedEvent){
        try {
            conversationtHandler.postDelayed(new ConversationRunnable(getConversation(conversationUpdatedEvent.getId())), 500);
        } catch (Conversation.ConversationNotFoundException e) {
            e.printStackTrace();
        }
    }
    /**
     * The conversation is resolved now, and the comment is handed to a CommentRunnable that runs
     * after 500 ms. Unknown conversations are only logged.
     */
    @Subscribe
    public void onEvent(CommentAddedEvent commentAddedEvent){

        try {
            conversationtHandler.postDelayed(new CommentRunnable(getConversation(commentAddedEvent.getConversationId()), commentAddedEvent.getComment()), 500);
        } catch (Conversation.ConversationNotFoundException e) {
            e.printStackTrace();
        }


    }

    /**
     * The same as the CommentAddedEvent handler above, for direct calls.
     */
    public void commentEvent(CommentAddedEvent commentAddedEvent){
        try {
            conversationtHandler.postDelayed(new CommentRunnable(getConversation(commentAddedEvent.getConversationId()), commentAddedEvent.getComment()), 500);
        } catch (Conversation.ConversationNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Goes through the singleton's fetchMessages, so the refresh starts about 5 seconds later.
     */
    @Subscribe
    public void onEvent(MessageUpdatedEvent messageUpdatedEvent){
        MessageManager.getInstance().fetchMessages();
    }

    /**
     * messagesUpdated follows each successful fetch. errorEncountered receives fetch and settings
     * failures.
     */
    public interface MessageUpdateListener {
        void messagesUpdated();

        void errorEncountered(SMError smError);
    }


}
