/*
 * Model that carries a map from string keys to ConnectInfo entries and keeps the map it is given
 * rather than a copy.
 */
package com.pelnemex.phone.transfer.ui.transferinfo;

import com.pelnemex.mvpframe.model.IModel;
import com.pelnemex.transfer.function.connect.ConnectInfo;

import java.util.Map;

public class RadarViewModel implements IModel {
    public Map<String, ConnectInfo> functions;

    public RadarViewModel(Map<String, ConnectInfo> map) {
        functions = map;
    }
}
