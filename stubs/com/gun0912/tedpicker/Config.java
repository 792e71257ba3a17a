/*
 * Setters only store values; ImagePickerActivity reads selectionMin, selectionLimit and
 * toolbarTitleRes.
 */
package com.gun0912.tedpicker;

/** Stand-in for the photo picker library's Config: what the picker is to ask for. */
public class Config {
    int cameraHeight;
    int toolbarTitleRes;
    int selectionMin;
    int selectionLimit;
    int selectedBottomHeight;
    boolean flashOn;

    public void setCameraHeight(int cameraHeight) {
        this.cameraHeight = cameraHeight;
    }

    public void setToolbarTitleRes(int toolbarTitleRes) {
        this.toolbarTitleRes = toolbarTitleRes;
    }

    public void setSelectionMin(int selectionMin) {
        this.selectionMin = selectionMin;
    }

    public void setSelectionLimit(int selectionLimit) {
        this.selectionLimit = selectionLimit;
    }

    public void setSelectedBottomHeight(int selectedBottomHeight) {
        this.selectedBottomHeight = selectedBottomHeight;
    }

    public void setFlashOn(boolean flashOn) {
        this.flashOn = flashOn;
    }
}
