/** Stand-in for LitePal's model base class (not served by any reachable registry): save() inserts the object as a row. */
package org.litepal.crud;

import org.litepal.LitePal;

public class LitePalSupport {
    public boolean save() {
        return LitePal.insert(this);
    }
}
