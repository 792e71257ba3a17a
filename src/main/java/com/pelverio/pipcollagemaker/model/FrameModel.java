/*
 * Pairs a frame path string with a boxed Boolean flag, which may hold null.
 */
package com.pelverio.pipcollagemaker.model;

public class FrameModel {
    public String FramePath;
    public Boolean IsAvailable;
    public FrameModel(String FramePath, Boolean IsAvailable) {
        this.FramePath = FramePath;
        this.IsAvailable = IsAvailable;
    }
}
