/*
 * Maps a message-list reply: data wraps a list whose entries carry an id, text, a creation time
 * string and an integer status. Only status has a setter, so a screen can change an entry's status
 * locally after the list is loaded, without a new reply.
 */
package com.selletec.balancecar.pub;

import com.selletec.balancecar.pub.result.Result;

import java.io.Serializable;
import java.util.List;

public class MessageListResult extends Result {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        /**
         * Passed to the detail page in a Bundle, so it is Serializable.
         */
        public static class ListBean implements Serializable {
            private int id;
            private String text;
            /**
             * The creation time is kept as the string the reply carries; it is not parsed here.
             */
            private String ctime;
            // 0 未读
            private int status;

            public int getId() {
                return id;
            }

            public String getText() {
                return text;
            }

            public String getCtime() {
                return ctime;
            }

            public int getStatus() {
                return status;
            }

            /**
             * Changes only this in-memory entry, e.g. from 0 to 1; nothing is sent back by this
             * class.
             */
            public void setStatus(int status) {
                this.status = status;
            }
        }
    }
}
