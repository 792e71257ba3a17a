/*
 * Holds one MagazineTextModel in public field frame_0, null until set or assigned.
 */
package com.pelverio.pipcollagemaker.model;

public class MagazineModelWrap {

    public MagazineTextModel frame_0;
    public MagazineTextModel getMagazineModel() {
        return frame_0;
    }
    public void setMagazineModel(MagazineTextModel obj) {
        this.frame_0 = obj;
    }
}
