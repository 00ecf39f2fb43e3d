/*
 * Describes one row of a class list for a multi-type adapter: either a real class row or a title
 * row that heads a section. getItemType tells the adapter which one a row is, and equals and
 * hashCode identify class rows by classId alone.
 */
package com.sellatia.classroom.http.goodClass;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A class of the class list; rows are told apart by classId, and a title row (isTitle) heads the "my" or "other" section.
 */
public class ClassInfo implements MultiItemEntity {
    private int classId;
    private String nikeName;
    private int umiId;
    private int mockType;
    private boolean hasFirst;
    private boolean hasRad;
    private boolean isTitle;
    private boolean myClass;

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public String getNikeName() {
        return nikeName;
    }

    public void setNikeName(String nikeName) {
        this.nikeName = nikeName;
    }

    public int getUmiId() {
        return umiId;
    }

    public void setUmiId(int umiId) {
        this.umiId = umiId;
    }

    public int getMockType() {
        return mockType;
    }

    public void setMockType(int mockType) {
        this.mockType = mockType;
    }

    public boolean getHasFirst() {
        return hasFirst;
    }

    public void setHasFirst(boolean hasFirst) {
        this.hasFirst = hasFirst;
    }

    public boolean getHasRad() {
        return hasRad;
    }

    public void setHasRad(boolean hasRad) {
        this.hasRad = hasRad;
    }

    public boolean getIsTitle() {
        return isTitle;
    }

    public void setIsTitle(boolean isTitle) {
        this.isTitle = isTitle;
    }

    public boolean isMyClass() {
        return myClass;
    }

    public void setMyClass(boolean myClass) {
        this.myClass = myClass;
    }

    @Override
    public int getItemType() {
        // Returns 1 for a title row and 0 for a class row, so the adapter can pick a layout for
        // each type.
        return isTitle ? 1 : 0;
    }
    
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ClassInfo)) return false;
        ClassInfo other = (ClassInfo) o;
        // A title row equals only itself. Two class rows with classId 7 are equal even when their
        // nikeName or mockType differ.
        return !isTitle && !other.isTitle && classId == other.classId;
    }
    
    @Override
    public int hashCode() {
        // Consistent with equals, because any two equal rows share a classId. Title rows also hash
        // by their classId.
        return classId;
    }
}
