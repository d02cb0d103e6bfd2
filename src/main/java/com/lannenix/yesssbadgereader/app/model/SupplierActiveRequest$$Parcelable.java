/*
 * Carries a SupplierActiveRequest through Android Parcels. write emits an identity key followed by
 * the thirteen public fields in a fixed order, and read consumes them in that same order into a
 * new instance. Parceler's IdentityCollection maps instances to keys, so an object met twice in
 * one collection is written as its key alone and read back as the same object. writeToParcel and
 * CREATOR start a new collection for each top-level object.
 */
package com.lannenix.yesssbadgereader.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class SupplierActiveRequest$$Parcelable implements Parcelable, ParcelWrapper<SupplierActiveRequest> {

  private SupplierActiveRequest supplierActiveRequest$$0;

  public SupplierActiveRequest$$Parcelable(SupplierActiveRequest supplierActiveRequest$$2) {
    supplierActiveRequest$$0 = supplierActiveRequest$$2;
  }

  @Override
  public void writeToParcel(Parcel parcel$$0, int flags) {
    write( supplierActiveRequest$$0, parcel$$0, flags, new IdentityCollection() );
  }

  public static void write(SupplierActiveRequest supplierActiveRequest$$1, Parcel parcel$$1, int flags, IdentityCollection identity$$0) {
    // -1 means the instance is not yet written in this collection. An earlier key, say 3, is
    // written alone as the int 3.
    int identity$$1 = identity$$0.getKey(supplierActiveRequest$$1);
    if ( identity$$1 != -1 ) {
      parcel$$1.writeInt( identity$$1 );
    } else {
      // The fresh key precedes the fields so read can register the instance before filling it.
      int int$$0 = identity$$0.put(supplierActiveRequest$$1);
      parcel$$1.writeInt( int$$0 );
      parcel$$1.writeString( supplierActiveRequest$$1.Company );
      parcel$$1.writeString( supplierActiveRequest$$1.Email );
      parcel$$1.writeString( supplierActiveRequest$$1.UserName );
      parcel$$1.writeString( supplierActiveRequest$$1.Telephone );
      parcel$$1.writeString( supplierActiveRequest$$1.FirstName );
      parcel$$1.writeString( supplierActiveRequest$$1.Title );
      parcel$$1.writeString( supplierActiveRequest$$1.Mobile );
      // Created is a Date sent by Java serialization, so read must cast it back from Serializable.
      parcel$$1.writeSerializable(supplierActiveRequest$$1.Created);
      parcel$$1.writeString( supplierActiveRequest$$1.Role );
      parcel$$1.writeString( supplierActiveRequest$$1.Area );
      parcel$$1.writeString( supplierActiveRequest$$1.OtherRole );
      parcel$$1.writeInt( supplierActiveRequest$$1.Id );
      parcel$$1.writeString( supplierActiveRequest$$1.LastName );
    }
  }

  @Override
  public int describeContents() {
    // No file descriptors are written, so no content flags are reported.
    return 0;
  }

  @Override
  public SupplierActiveRequest getParcel() {
    return supplierActiveRequest$$0;
  }

  /**
   * Android looks up this public static CREATOR by name; newArray only allocates an empty array.
   */
  public static final Parcelable.Creator<SupplierActiveRequest$$Parcelable> CREATOR = new Parcelable.Creator<SupplierActiveRequest$$Parcelable>() {
    @Override
    public SupplierActiveRequest$$Parcelable createFromParcel(Parcel parcel$$2) {
      return new SupplierActiveRequest$$Parcelable(read(parcel$$2, new IdentityCollection()));
    }
    @Override
    public SupplierActiveRequest$$Parcelable[] newArray(int size) {
      return new SupplierActiveRequest$$Parcelable[size];
    }
  };

  public static SupplierActiveRequest read(Parcel parcel$$3, IdentityCollection identity$$2) {
    // Reads the identity key that write put first.
    int identity$$3 = parcel$$3.readInt();
    // A known key returns the already-built instance. A key still only reserved signals a
    // reference loop, and reading stops with an exception.
    if (identity$$2.containsKey(identity$$3)) {
      if (identity$$2.isReserved(identity$$3)) throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      return (SupplierActiveRequest) identity$$2.get(identity$$3);
    }
    // Reserving a key before reading any field marks the instance as under construction.
    int int$$1 = identity$$2.reserve();
    SupplierActiveRequest supplierActiveRequest$$3 = new SupplierActiveRequest();
    identity$$2.put(int$$1, supplierActiveRequest$$3);
    supplierActiveRequest$$3.Company = parcel$$3.readString();
    supplierActiveRequest$$3.Email = parcel$$3.readString();
    supplierActiveRequest$$3.UserName = parcel$$3.readString();
    supplierActiveRequest$$3.Telephone = parcel$$3.readString();
    supplierActiveRequest$$3.FirstName = parcel$$3.readString();
    supplierActiveRequest$$3.Title = parcel$$3.readString();
    supplierActiveRequest$$3.Mobile = parcel$$3.readString();
    supplierActiveRequest$$3.Created = (Date) parcel$$3.readSerializable();
    supplierActiveRequest$$3.Role = parcel$$3.readString();
    supplierActiveRequest$$3.Area = parcel$$3.readString();
    supplierActiveRequest$$3.OtherRole = parcel$$3.readString();
    supplierActiveRequest$$3.Id = parcel$$3.readInt();
    supplierActiveRequest$$3.LastName = parcel$$3.readString();
    // Registering under the parcel's key lets later occurrences of that key resolve to this
    // object.
    identity$$2.put(identity$$3, supplierActiveRequest$$3);
    return supplierActiveRequest$$3;
  }

}
