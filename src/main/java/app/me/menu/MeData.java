/*
 * Holds one personal-center menu row: its MeItemType, an image resource id, a description text and
 * a mutable checked flag. equals, hashCode and toString cover all four fields. Because checked can
 * change, toggling it also changes equality and the hash. A row stored as a hash key must not be
 * toggled while it is stored.
 */
package app.me.menu;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;

/**
 * 个人中心菜单
 */
public final class MeData {

    @NotNull
    public final MeItemType type;
    public final int image;
    @NotNull
    public final String desc;
    /**
     * This is the only mutable field. MeMenuAdapter reads it to choose the on or off switch
     * drawable for ONGOING_NOTIFICATION rows.
     */
    public boolean checked;

    public MeData(@NotNull MeItemType type, int image, @NotNull String desc,
            boolean checked) {
        super();
        Intrinsics.checkNotNullParameter(type, "type");
        Intrinsics.checkNotNullParameter(desc, "desc");
        this.type = type;
        this.image = image;
        this.desc = desc;
        this.checked = checked;
    }

    public boolean isChecked() {
        return this.checked;
    }

    @NotNull
    public String getDesc() {
        return this.desc;
    }

    public int getImage() {
        return this.image;
    }

    @NotNull
    public MeItemType getType() {
        return this.type;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * Default-argument constructor. Bit 8 of mask marks checked as omitted, and an omitted checked
     * becomes false. Example: mask 8 with checked true still builds a row with checked false,
     * while mask 0 keeps true.
     */
    public MeData(MeItemType type, int image, String desc, boolean checked, int mask,
            DefaultConstructorMarker defaultConstructorMarker) {
        this(type, image, desc, (mask & 8) != 0 ? false : checked);
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof MeData) {
                MeData data = (MeData) other;
                if (Intrinsics.areEqual(this.type, data.type) && this.image == data.image
                        && Intrinsics.areEqual(this.desc, data.desc) && this.checked == data.checked) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        MeItemType type = this.type;
        // Uses the usual 31-multiplier fold, ((type*31 + image)*31 + desc)*31 + checked. A null
        // reference adds 0.
        int result = ((type != null ? type.hashCode() : 0) * 31 + this.image) * 31;
        String desc = this.desc;
        result = (result + (desc != null ? desc.hashCode() : 0)) * 31;
        int checked = this.checked ? 1 : 0;
        // The conditional always yields 1 for true and 0 for false, matching Boolean's 1/0
        // contribution to the fold.
        return result + (checked != 0 ? 1 : checked);
    }

    @Override
    public String toString() {
        return "MeData(type=" + this.type + ", image=" + this.image + ", desc=" + this.desc + ", checked=" + this.checked + ")";
    }
}
