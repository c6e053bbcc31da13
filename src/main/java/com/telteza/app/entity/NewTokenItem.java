/*
 * Holds a share token response: a main file name, a list of TokenItem entries, and the share
 * token, file name and host strings. praseFromJson fills all five fields, and newObject gives an
 * empty instance.
 */
package com.telteza.app.entity;

import com.project.request.EntityImp;
import com.project.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

public class NewTokenItem implements EntityImp {

    private String main_file;
    private List<TokenItem> tokenItem;
    private String sharetoken;
    private String sharefilename;
    private String share_host;
    

    @Override
    public NewTokenItem newObject() {
        return new NewTokenItem();
    }

    @Override
    public void praseFromJson(JsonUtils json) {
        setMain_file(json.getString("main_file"));
        // The entries sit under the JSON key list, not tokenItem. An empty TokenItem is the
        // element template, and the raw result is cast to ArrayList.
        ArrayList<TokenItem> tokenItem = (ArrayList) json.getEntityList("list", new TokenItem());
        setTokenItem(tokenItem);
        setShare_host(json.getString("share_host"));
        setSharefilename(json.getString("sharefilename"));
        setSharetoken(json.getString("sharetoken"));
    }

    public String getMain_file() {
        return main_file;
    }

    public void setMain_file(String main_file) {
        this.main_file = main_file;
    }

    public List<TokenItem> getTokenItem() {
        return tokenItem;
    }

    /**
     * Accepts any List; praseFromJson passes the ArrayList it built.
     */
    public void setTokenItem(List<TokenItem> tokenItem) {
        this.tokenItem = tokenItem;
    }

    public String getSharetoken() {
        return sharetoken;
    }

    public void setSharetoken(String sharetoken) {
        this.sharetoken = sharetoken;
    }

    public String getSharefilename() {
        return sharefilename;
    }

    public void setSharefilename(String sharefilename) {
        this.sharefilename = sharefilename;
    }

    public String getShare_host() {
        return share_host;
    }

    public void setShare_host(String share_host) {
        this.share_host = share_host;
    }


}
