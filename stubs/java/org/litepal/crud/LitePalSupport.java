/*
 * Stand-in for org.litepal.crud.LitePalSupport (LitePal, not served on Maven Central). A small
 * replacement written from its callers (UserInfo.Builder, union.DBManager): save(), update(long),
 * delete() and the row id getBaseObjId(). Unlike the library, update writes every field, default
 * values included.
 */
package org.litepal.crud;

public class LitePalSupport {

    /** Row id; 0 while the object is not stored. Not a column. */
    long baseObjId;

    protected long getBaseObjId() {
        return baseObjId;
    }

    /**
     * Updates the stored row when this object has one, inserts a new row otherwise.
     *
     * @return false when nothing could be written
     */
    public boolean save() {
        try {
            if (baseObjId > 0 && DataHandler.update(this, baseObjId) > 0) {
                return true;
            }
            long id = DataHandler.insert(this);
            if (id <= 0) {
                return false;
            }
            baseObjId = id;
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /**
     * Writes all fields of this object into the row with the given id.
     *
     * @return the number of rows updated
     */
    public int update(long id) {
        return DataHandler.update(this, id);
    }

    /**
     * Deletes the stored row of this object.
     *
     * @return the number of rows deleted
     */
    public int delete() {
        if (baseObjId <= 0) {
            return 0;
        }
        int rows = DataHandler.delete(getClass(), baseObjId);
        baseObjId = 0;
        return rows;
    }
}
