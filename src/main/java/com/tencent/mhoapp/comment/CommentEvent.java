/*
 * Carries comment results between the comment model and its listeners. The EVENT_ constants name
 * which kind of result an event holds, and the matching fields carry the payload.
 */
package com.tencent.mhoapp.comment;

import com.tencent.mhoapp.common.base.IEvent;
import com.tencent.mhoapp.entity.Comment;
import com.tencent.mhoapp.entity.ReplyMsg;

import java.util.ArrayList;
import java.util.List;

public class CommentEvent extends IEvent {

    public static final int EVENT_ARTICLE_COMMENT_NUMBER = 0;
    public static final int EVENT_COMMENT_NEWEST         = 1;
    public static final int EVENT_COMMENT_HOTTEST        = 2;
    public static final int EVENT_COMMENT_VOTE           = 3;
    public static final int EVENT_COMMENT_POST           = 4;
    public static final int EVENT_GET_ARTICLE_ID         = 5;
    public static final int EVENT_COMMENT_REVERT         = 6;
    public static final int EVENT_COMMENT_REPLY          = 7;

    /**
     * newest and hotest start as empty lists, never null, while msgs stays null until a sender
     * fills it.
     */
    public List<Comment> newest;
    public List<Comment> hotest;
    public List<ReplyMsg> msgs;
    /**
     * Starts at 0 when no count is set.
     */
    public int number = 0;
    public int articleId;
    public long commentId;
    public boolean vote;
    public boolean post;
    public String postDesc;
    public int commentType;

    public CommentEvent() {
        newest = new ArrayList<Comment>();
        hotest = new ArrayList<Comment>();
    }
}
