// Stand-in for the messaging server, which this project cannot reach. An in-process server holding one signed-in
// user's users, contacts, chats, dialogs, messages and sticker sets, loaded from the JSON file that the system
// property "messenger.server.data" names (default stubs/sample-data.json, relative to the working directory).
// It answers ConnectionsManager's requests from that state only and pushes user changes to its listeners.
package org.telegram.tgnet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocalServer {

    public interface UpdateListener {
        void onUserUpdate(UserRecord user);
    }

    private static LocalServer instance;

    private final String path;
    private JSONObject state;
    private final CopyOnWriteArrayList<UpdateListener> listeners = new CopyOnWriteArrayList<>();

    public static synchronized LocalServer getInstance() {
        if (instance == null) {
            instance = new LocalServer(System.getProperty("messenger.server.data", "stubs/sample-data.json"));
        }
        return instance;
    }

    private LocalServer(String path) {
        this.path = path;
        reload();
    }

    /** Drops all changes: the state is read anew from the data file. */
    public synchronized void reload() {
        try {
            File file = new File(path);
            state = new JSONObject(file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "{}");
            for (String key : new String[]{"users", "contacts", "chats", "dialogs", "sticker_sets"}) {
                if (!state.has(key)) {
                    state.put(key, new JSONArray());
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("cannot load " + path, e);
        }
    }

    public void addUpdateListener(UpdateListener listener) {
        listeners.add(listener);
    }

    /** Answers one request from the current state; see each TLRPC request for its answer. */
    public synchronized Object handle(TLRPC.Request request) {
        try {
            if (request instanceof TLRPC.GetSelf) {
                JSONObject self = find("users", state.optInt("self"));
                return self == null ? null : user(self);
            } else if (request instanceof TLRPC.GetDialogs) {
                TLRPC.Dialogs res = new TLRPC.Dialogs();
                JSONArray dialogs = state.getJSONArray("dialogs");
                for (int i = 0; i < dialogs.length(); i++) {
                    Dialog dialog = new Dialog();
                    dialog.id = dialogs.getJSONObject(i).getLong("id");
                    ArrayList<TLRPC.Message> history = history(dialogs.getJSONObject(i));
                    if (!history.isEmpty()) {
                        TLRPC.Message top = history.get(history.size() - 1);
                        dialog.top_message = top.id;
                        dialog.last_message_date = top.date;
                        res.messages.add(top);
                    }
                    res.dialogs.add(dialog);
                }
                res.users = users();
                JSONArray chats = state.getJSONArray("chats");
                for (int i = 0; i < chats.length(); i++) {
                    res.chats.add(chat(chats.getJSONObject(i)));
                }
                return res;
            } else if (request instanceof TLRPC.GetHistory) {
                JSONObject dialog = find("dialogs", ((TLRPC.GetHistory) request).dialog_id);
                return dialog == null ? new ArrayList<TLRPC.Message>() : history(dialog);
            } else if (request instanceof TLRPC.GetContacts) {
                TLRPC.Contacts res = new TLRPC.Contacts();
                JSONArray contacts = state.getJSONArray("contacts");
                for (int i = 0; i < contacts.length(); i++) {
                    ContactRecord contact = new ContactRecord();
                    contact.userId = contacts.getInt(i);
                    JSONObject user = find("users", contact.userId);
                    contact.mutual = user != null && user.optBoolean("mutual");
                    res.contacts.add(contact);
                }
                res.users = users();
                return res;
            } else if (request instanceof TLRPC.DeleteContacts) {
                state.put("contacts", new JSONArray());
                return Boolean.TRUE;
            } else if (request instanceof TLRPC.ForwardMessage) {
                return forward((TLRPC.ForwardMessage) request);
            } else if (request instanceof TLRPC.DeleteAccount) {
                JSONArray users = state.getJSONArray("users");
                for (int i = 0; i < users.length(); i++) {
                    if (users.getJSONObject(i).optInt("id") == state.optInt("self")) {
                        users.remove(i);
                        break;
                    }
                }
                state.remove("self");
                for (String key : new String[]{"contacts", "dialogs", "sticker_sets"}) {
                    state.put(key, new JSONArray());
                }
                return Boolean.TRUE;
            } else if (request instanceof TLRPC.GetStickerSets) {
                ArrayList<TLRPC.StickerSet> res = new ArrayList<>();
                JSONArray sets = state.getJSONArray("sticker_sets");
                for (int i = 0; i < sets.length(); i++) {
                    JSONObject o = sets.getJSONObject(i);
                    TLRPC.StickerSet set = new TLRPC.StickerSet();
                    set.id = o.optLong("id");
                    set.title = str(o, "title");
                    JSONArray names = o.optJSONArray("stickers");
                    for (int j = 0; names != null && j < names.length(); j++) {
                        set.stickers.add(names.getString(j));
                    }
                    res.add(set);
                }
                return res;
            }
            throw new IllegalArgumentException("unknown request " + request);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Changes a user's fields (keys as in the data file; JSONObject.NULL removes one) and pushes the new user. */
    public void updateUser(int id, JSONObject changes) {
        UserRecord updated;
        synchronized (this) {
            try {
                JSONObject o = find("users", id);
                if (o == null) {
                    return;
                }
                for (Iterator<String> keys = changes.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    o.put(key, changes.get(key));
                }
                updated = user(o);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        for (UpdateListener listener : listeners) {
            listener.onUserUpdate(updated);
        }
    }

    private TLRPC.Message forward(TLRPC.ForwardMessage req) throws JSONException {
        JSONArray dialogs = state.getJSONArray("dialogs");
        JSONObject source = null;
        int maxId = 0;
        for (int i = 0; i < dialogs.length(); i++) {
            JSONArray messages = dialogs.getJSONObject(i).getJSONArray("messages");
            for (int j = 0; j < messages.length(); j++) {
                JSONObject m = messages.getJSONObject(j);
                maxId = Math.max(maxId, m.getInt("id"));
                if (m.getInt("id") == req.id) {
                    source = m;
                }
            }
        }
        JSONObject target = find("dialogs", req.to_dialog_id);
        if (target == null && (req.to_dialog_id > 0 ? find("users", req.to_dialog_id) : find("chats", -req.to_dialog_id)) != null) {
            target = new JSONObject().put("id", req.to_dialog_id).put("messages", new JSONArray());
            dialogs.put(target);
        }
        if (source == null || target == null) {
            return null;
        }
        JSONObject m = new JSONObject()
                .put("id", maxId + 1)
                .put("from", state.optInt("self"))
                .put("date", (int) (System.currentTimeMillis() / 1000))
                .put("text", req.text != null ? req.text : source.opt("text"))
                .put("media", source.optBoolean("media"));
        target.getJSONArray("messages").put(m);
        return message(req.to_dialog_id, m);
    }

    private JSONObject find(String key, long id) throws JSONException {
        JSONArray array = state.getJSONArray(key);
        for (int i = 0; i < array.length(); i++) {
            if (array.getJSONObject(i).optLong("id") == id) {
                return array.getJSONObject(i);
            }
        }
        return null;
    }

    private ArrayList<UserRecord> users() throws JSONException {
        ArrayList<UserRecord> res = new ArrayList<>();
        JSONArray users = state.getJSONArray("users");
        for (int i = 0; i < users.length(); i++) {
            res.add(user(users.getJSONObject(i)));
        }
        return res;
    }

    private static ArrayList<TLRPC.Message> history(JSONObject dialog) throws JSONException {
        ArrayList<TLRPC.Message> res = new ArrayList<>();
        JSONArray messages = dialog.getJSONArray("messages");
        for (int i = 0; i < messages.length(); i++) {
            res.add(message(dialog.getLong("id"), messages.getJSONObject(i)));
        }
        res.sort((a, b) -> a.date != b.date ? Integer.compare(a.date, b.date) : Integer.compare(a.id, b.id));
        return res;
    }

    private static String str(JSONObject o, String key) {
        return o.isNull(key) ? null : o.optString(key);
    }

    private static ProfilePhoto photo(JSONObject o) {
        ProfilePhoto photo = new ProfilePhoto();
        photo.b = o.optLong("b");
        photo.c = o.optLong("c");
        return photo;
    }

    private static UserRecord user(JSONObject o) {
        UserRecord user = new UserRecord();
        user.id = o.optInt("id");
        user.firstName = str(o, "first_name");
        user.lastName = str(o, "last_name");
        user.username = str(o, "username");
        user.phone = str(o, "phone");
        user.blocked = o.optBoolean("blocked");
        if (o.optJSONObject("photo") != null) {
            user.photo = new UserPhotoInfo();
            user.photo.profilePhoto = photo(o.optJSONObject("photo"));
        }
        if (!o.isNull("status")) {
            user.status = new UserStatus();
            user.status.expires = o.optInt("status");
        }
        return user;
    }

    private static TLRPC.Chat chat(JSONObject o) {
        TLRPC.Chat chat = new TLRPC.Chat();
        chat.id = o.optInt("id");
        chat.title = str(o, "title");
        chat.megagroup = o.optBoolean("megagroup");
        chat.broadcast = o.optBoolean("broadcast");
        chat.username = str(o, "username");
        if (o.optJSONObject("photo") != null) {
            chat.photo = new ChatPhotoInfo();
            chat.photo.profilePhoto = photo(o.optJSONObject("photo"));
        }
        return chat;
    }

    private static TLRPC.Message message(long dialogId, JSONObject o) {
        TLRPC.Message message = new TLRPC.Message();
        message.id = o.optInt("id");
        message.dialog_id = dialogId;
        message.from_id = o.optInt("from");
        message.date = o.optInt("date");
        message.text = str(o, "text");
        message.media = o.optBoolean("media") ? new TLRPC.MessageMedia() : null;
        return message;
    }
}
