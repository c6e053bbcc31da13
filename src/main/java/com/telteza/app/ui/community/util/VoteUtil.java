/*
 * Holds one shared VoteEntity and posts it on the default EventBus whenever it is stored through
 * addData or emptied through clearObj.
 */
package com.telteza.app.ui.community.util;

import com.telteza.app.ui.community.Entity.VoteEntity;

import de.greenrobot.event.EventBus;

public class VoteUtil {
    private static VoteUtil mInstance;
    private VoteEntity voteEntity = null;
    public static final int VOTE_MAX_SIZE = 5;
    /**
     * Creates the instance lazily, checking for null again inside the class lock so that two
     * racing threads still create only one.
     */
    public static VoteUtil getInst() {
        if(mInstance == null) {
            synchronized (VoteUtil.class) {
                if(mInstance == null) {
                    mInstance = new VoteUtil();
                }
            }
        }
        return mInstance;
    }

    private VoteUtil() {

    }

    /**
     * An entity must be stored first. Its fields are reset in place on that same object before it
     * is posted, so anyone holding the reference sees the cleared values.
     */
    public void clearObj(){
        voteEntity.setCatid(0);
        voteEntity.setImages(null);
        voteEntity.setIsAnonymous(0);
        voteEntity.setMarkStans(null);
        voteEntity.setVoteContent("");

        notifyListDataChange(voteEntity);
    }

    public boolean addData(VoteEntity entity){
        this.voteEntity = entity;
        notifyListDataChange(this.voteEntity);
        return true;
    }

    private void notifyListDataChange(VoteEntity voteEntity) {
        EventBus.getDefault().post(voteEntity);

    }

    public VoteEntity getVoteEntity() {
        return voteEntity;
    }

    /**
     * Unlike addData, this stores the entity without posting any event.
     */
    public void setVoteEntity(VoteEntity voteEntity) {
        this.voteEntity = voteEntity;
    }
}
