package com.pelverio.pipcollagemaker.model;

/**
 * Despite the accessor names, this wraps a PIPModel; frame_0 stays null until it is set.
 */
public class PIPModelWrap {
    public PIPModel frame_0;
    public PIPModel getMagazineModel() {
        return frame_0;
    }
    public void setMAgazineodel(PIPModel obj) {
        this.frame_0 = obj;
    }
}
