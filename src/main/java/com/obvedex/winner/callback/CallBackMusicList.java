/*
 * Callback that delivers a list of ModelMusicList items on success, or a message on failure.
 */
package com.obvedex.winner.callback;

import com.obvedex.winner.model.ModelMusicList;

import java.util.ArrayList;

public interface CallBackMusicList {
    void onSuccess(ArrayList<ModelMusicList> musicLists);

    void onFail(String msg);
}
