package com.pelnemex.mvpframe.model;

/**
 * Marker for the data a DataBinder puts on a view.
 */
public interface IModel {
}
