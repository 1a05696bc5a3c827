/*
 * Edit-page component, started and stopped like the others, that reports its tags as one string.
 */
package com.tencent.livemaster.business.shortvideo.edit.bgm;

public interface TagEditor extends EditLifecycle {
    class TagHolder {
        public String tagsString;
    }

    interface TagDialogListener {
        void onTagDialogShow();

        void onTagDialogDismiss();
    }

    String getTagsString();
}
