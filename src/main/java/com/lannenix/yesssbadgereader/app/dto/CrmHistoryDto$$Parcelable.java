/*
 * Wraps a CrmHistoryDto so it can pass through an Android Parcel. write and read share an
 * IdentityCollection: an instance already written to the same parcel is written again only as its
 * integer key, and read turns that key back into the same object. The three strings must be
 * written and read in the same order, Company, UserId, Name. Changing one side alone would shift
 * the values into the wrong fields.
 */
package com.lannenix.yesssbadgereader.app.dto;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class CrmHistoryDto$$Parcelable implements Parcelable, ParcelWrapper<com.lannenix.yesssbadgereader.app.dto.CrmHistoryDto> {

    private com.lannenix.yesssbadgereader.app.dto.CrmHistoryDto crmHistoryDto$$0;

    public CrmHistoryDto$$Parcelable(com.lannenix.yesssbadgereader.app.dto.CrmHistoryDto crmHistoryDto) {
        crmHistoryDto$$0 = crmHistoryDto;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds only an int and strings, with no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(crmHistoryDto$$0, parcel, flags, new IdentityCollection());
    }

    public static void write(com.lannenix.yesssbadgereader.app.dto.CrmHistoryDto crmHistoryDto, Parcel parcel, int flags, IdentityCollection identityMap) {
        // getKey gives -1 for an object not yet written. Otherwise only the earlier key is
        // written, and read resolves that key to the object it already built.
        int identity = identityMap.getKey(crmHistoryDto);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityMap.put(crmHistoryDto));
            parcel.writeString(crmHistoryDto.Company);
            parcel.writeString(crmHistoryDto.UserId);
            parcel.writeString(crmHistoryDto.Name);
        }
    }

    @Override
    public com.lannenix.yesssbadgereader.app.dto.CrmHistoryDto getParcel() {
        return crmHistoryDto$$0;
    }

    public static final Parcelable.Creator<com.lannenix.yesssbadgereader.app.dto.CrmHistoryDto$$Parcelable> CREATOR = new Parcelable.Creator<com.lannenix.yesssbadgereader.app.dto.CrmHistoryDto$$Parcelable>() {
        @Override
        public com.lannenix.yesssbadgereader.app.dto.CrmHistoryDto$$Parcelable createFromParcel(Parcel parcel) {
            return new com.lannenix.yesssbadgereader.app.dto.CrmHistoryDto$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public com.lannenix.yesssbadgereader.app.dto.CrmHistoryDto$$Parcelable[] newArray(int size) {
            return new com.lannenix.yesssbadgereader.app.dto.CrmHistoryDto$$Parcelable[size];
        }
    };

    public static com.lannenix.yesssbadgereader.app.dto.CrmHistoryDto read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        // A known key that is still reserved means this object is still being built further up the
        // same read. The code cannot resolve that loop, so it throws.
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (com.lannenix.yesssbadgereader.app.dto.CrmHistoryDto) identityMap.get(identity);
        }
        // The new instance is registered under a reserved key before its fields are read, then
        // under the key from the parcel once it is filled in.
        int reservedIdentity = identityMap.reserve();
        com.lannenix.yesssbadgereader.app.dto.CrmHistoryDto crmHistoryDto = new com.lannenix.yesssbadgereader.app.dto.CrmHistoryDto();
        identityMap.put(reservedIdentity, crmHistoryDto);
        crmHistoryDto.Company = parcel.readString();
        crmHistoryDto.UserId = parcel.readString();
        crmHistoryDto.Name = parcel.readString();
        identityMap.put(identity, crmHistoryDto);
        return crmHistoryDto;
    }
}
