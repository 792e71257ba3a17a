package com.pelverio.pipcollagemaker.model;

/**
 * Wraps a PIPModel under frame_0, the key of the layout JSON; frame_0 stays null until it is set.
 */
public class PIPModelWrap {
    public PIPModel frame_0;
    public PIPModel getPIPModel() {
        return frame_0;
    }
    public void setPIPModel(PIPModel obj) {
        this.frame_0 = obj;
    }
}
