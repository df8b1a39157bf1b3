/*
 * Bridges comment data events to the message-center screen. attach stores the view and registers
 * with EventAgent, and detach clears both. checkNewReply reads the stored user id and asks
 * CommentModel for new replies. onEvent handles only event id 7: it drops every message whose id
 * the activity saved under "sp_key_comment_delete_id" and passes the rest to the view.
 */
package com.tencent.mhoapp.comment;

import com.tencent.mhoapp.Mho;
import com.tencent.mhoapp.common.base.EventAgent;
import com.tencent.mhoapp.common.mvp.IPresenter;
import com.tencent.mhoapp.entity.ReplyMsg;

import java.util.HashSet;
import java.util.Set;

public class CommentMsgCenterPresenter implements IPresenter<CommentMsgCenterView, CommentEvent> {

    private CommentMsgCenterView mView;

    @Override
    public void attach(CommentMsgCenterView view) {
        mView = view;
        EventAgent.register(this);
    }

    @Override
    public void detach() {
        mView = null;
        EventAgent.unregister(this);
    }

    @Override
    public void onEvent(CommentEvent event) {
        switch (event.id) {
            case 7:
                // Set of deleted ids as strings, taken from the comma-separated preference written
                // by the activity's trash button.
                Set<String> ids = new HashSet<>();
                Object obj = Mho.getInstance().readPreference("sp_key_comment_delete_id");
                if (null != obj) {
                    String[] s = obj.toString().split(",");
                    for (int i = 0; i < s.length; i++) {
                        ids.add(s[i]);
                    }
                }
                int size = event.msgs.size();
                for (int i = size - 1; i >= 0; i--) {
                    ReplyMsg msg = event.msgs.get(i);
                    // The long id is turned into a string to match the stored entries. The list is
                    // edited in place and walked backwards so removals do not skip items.
                    if (ids.contains(""+msg.id)) {
                        event.msgs.remove(i);
                    }
                }
                mView.updateMessageList(event.msgs);
                break;
        }
    }

    public void checkNewReply(){
        Object obj = Mho.getInstance().readPreference("sp_key_comment_user_id");
        if(null != obj){
            long id = 0;
            // The stored value can be a Long or an Integer and is widened to long. For any other
            // type, id stays 0 and the request is still sent.
            String c = obj.getClass().getName();
            if (c.equals("java.lang.Long")) {
                id = (Long) obj;
            } else if (c.equals("java.lang.Integer")) {
                id = (int) obj;
            }
            CommentModel.checkNewReply(id);
        }
    }
}
