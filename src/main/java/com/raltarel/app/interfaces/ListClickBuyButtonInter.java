/*
 * Click callback that hands the implementer the ObjList bean that was clicked.
 */
package com.raltarel.app.interfaces;

import com.raltarel.app.bean.ObjList;

public interface ListClickBuyButtonInter {
    void click( ObjList objList );
}
