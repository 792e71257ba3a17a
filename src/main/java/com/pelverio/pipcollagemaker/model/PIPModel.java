/*
 * Stores four integers copied from the constructor in order; no range checks, so zeros and
 * negatives pass.
 */
package com.pelverio.pipcollagemaker.model;

public class PIPModel {
    public int mask_x;
    public int mask_y;
    public int mask_x1;
    public int mask_y1;
    public PIPModel(int mask_x, int mask_y, int mask_x1, int mask_y1) {
        this.mask_x = mask_x;
        this.mask_y = mask_y;
        this.mask_x1 = mask_x1;
        this.mask_y1 = mask_y1;
    }
}
