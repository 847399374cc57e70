/*
 * Turns a click on a popup-menu item into a call to LiveEPGFragment.performPopupAction, passing
 * along the row context captured when the listener was built. The fragment, item list, source,
 * live flag, positions and the EPG and channel models are stored once in final fields, so every
 * click on the same popup reuses that same snapshot.
 */
package com.dorvobex.iptv.player.fragments;

import com.dorvobex.iptv.player.adapters.PopupAdapter;
import com.dorvobex.iptv.player.models.EPGModel;
import com.dorvobex.iptv.player.models.LiveChannelWithEpgModel;

import java.util.ArrayList;

public final class EpgPopupClickListener implements PopupAdapter.ItemClickInterface {
    public final LiveEPGFragment fragment;
    public final ArrayList items;
    public final LiveEPGFragment.PopupMenuSource source;
    public final boolean isLive;
    public final int position;
    public final EPGModel epgModel;
    public final LiveChannelWithEpgModel channelModel;
    public final EPGModel nextEpg;
    public final int index;

    public EpgPopupClickListener(LiveEPGFragment fragment, ArrayList items, LiveEPGFragment.PopupMenuSource source,
                          boolean isLive, int position, EPGModel epgModel, LiveChannelWithEpgModel channelModel,
                          EPGModel nextEpg, int index) {
        this.fragment = fragment;
        this.items = items;
        this.source = source;
        this.isLive = isLive;
        this.position = position;
        this.epgModel = epgModel;
        this.channelModel = channelModel;
        this.nextEpg = nextEpg;
        this.index = index;
    }

    @Override
    public final void onItemClick(PopupAdapter.PopupViewHolder holder, int action) {
        // Only the holder and action come from the click itself; the other eight arguments are the
        // constructor values, passed in the same order.
        fragment.performPopupAction(items, source, isLive, position,
                epgModel, channelModel, nextEpg, index, holder, action);
    }
}
