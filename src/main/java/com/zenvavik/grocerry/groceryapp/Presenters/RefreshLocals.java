/*
 * Declares one callback, RefreshLocal, with no arguments and no result, for classes to implement.
 */
package com.zenvavik.grocerry.groceryapp.Presenters;

public interface RefreshLocals {

    void RefreshLocal();

}
