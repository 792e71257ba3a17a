/*
 * Fills a static list with forty fixed PIPModel entries, each holding four integers in constructor
 * order. Entries carry no id, so list position identifies each one, and inserting or removing an
 * entry shifts every later index. Each construction swaps in a new list, and models stays null
 * until the first construction.
 */
package com.pelverio.pipcollagemaker.dimens;

import com.pelverio.pipcollagemaker.model.PIPModel;

import java.util.ArrayList;

public class PIPFrameDimensions {
    public static ArrayList<PIPModel> models;
    public PIPFrameDimensions(){
        // Any edits made through models to the earlier list are no longer visible through the
        // field.
        models = new ArrayList<>();

        // Entries at indices 0 to 2 carry four nonzero values; index 3, the fourth, passes zero
        // for mask_x1 and mask_y1.
        models.add(new PIPModel(87,377,353,397));
        models.add(new PIPModel(128,551,335,567));
        models.add(new PIPModel(125,467,325,234));
        // The same zero pattern repeats for every fourth entry, indices 3, 7, 11 up to 39, ten
        // entries in all.
        models.add(new PIPModel(78,445,0,0));
        models.add(new PIPModel(73,350,368,300));
        models.add(new PIPModel(74,189,285,317));
        models.add(new PIPModel(37,177,311,413));
        models.add(new PIPModel(243,409,0,0));
        models.add(new PIPModel(248,375,470,328));
        models.add(new PIPModel(68,366,313,425));
        models.add(new PIPModel(181,304,289,120));
        models.add(new PIPModel(136,265,0,0));
        models.add(new PIPModel(51,238,425,228));
        models.add(new PIPModel(51,220,337,330));
        models.add(new PIPModel(71,610,398,610));
        models.add(new PIPModel(136,364,0,0));
        models.add(new PIPModel(81,311,327,260));
        models.add(new PIPModel(62,188,365,249));
        models.add(new PIPModel(106,611,351,452));
        models.add(new PIPModel(170,449,0,0));
        models.add(new PIPModel(88,360,426,348));
        models.add(new PIPModel(52,355,337,15));
        models.add(new PIPModel(100,334,398,462));
        models.add(new PIPModel(47,338,0,0));
        models.add(new PIPModel(98,489,309,87));
        models.add(new PIPModel(38,237,306,455));
        models.add(new PIPModel(89,693,266,406));
        models.add(new PIPModel(275,160,0,0));
        models.add(new PIPModel(81,593,318,455));
        models.add(new PIPModel(165,538,305,246));
        models.add(new PIPModel(92,373,366,165));
        models.add(new PIPModel(176,485,0,0));
        models.add(new PIPModel(128,101,308,431));
        models.add(new PIPModel(96,558,339,392));
        models.add(new PIPModel(44,634,306,715));
        models.add(new PIPModel(300,26,0,0));
        models.add(new PIPModel(54,345,347,391));
        models.add(new PIPModel(60,550,356,384));
        models.add(new PIPModel(140,432,423,439));
        models.add(new PIPModel(111,418,0,0));
    }
}
