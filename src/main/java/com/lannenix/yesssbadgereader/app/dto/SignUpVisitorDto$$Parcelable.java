/*
 * Wraps a SignUpVisitorDto so that it can be stored in an Android Parcel. writeToParcel starts a
 * new Parceler IdentityCollection and passes it to write, which writes an identity key and then,
 * the first time an object is seen, every field in a fixed order. CREATOR.createFromParcel calls
 * read with a new collection and wraps the object that read rebuilds, and getParcel hands the
 * object back out. The field order in read must match write exactly, because a Parcel holds no
 * field names.
 */
package com.lannenix.yesssbadgereader.app.dto;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class SignUpVisitorDto$$Parcelable
    implements Parcelable, ParcelWrapper<com.lannenix.yesssbadgereader.app.dto.SignUpVisitorDto>
{

  /**
   * The wrapped instance, stored as given by the constructor or by createFromParcel and returned
   * unchanged by getParcel.
   */
  private com.lannenix.yesssbadgereader.app.dto.SignUpVisitorDto signUpVisitorDto$$0;

  public SignUpVisitorDto$$Parcelable(com.lannenix.yesssbadgereader.app.dto.SignUpVisitorDto signUpVisitorDto$$0) {
    this.signUpVisitorDto$$0 = signUpVisitorDto$$0;
  }

  @Override
  public void writeToParcel(Parcel parcel$$0, int flags) {
    // A new collection per top-level write scopes the identity keys to this single parcel,
    // matching the new collection that createFromParcel gives to read.
    write(signUpVisitorDto$$0, parcel$$0, flags, new IdentityCollection());
  }

  public static void write(com.lannenix.yesssbadgereader.app.dto.SignUpVisitorDto signUpVisitorDto$$1, Parcel parcel$$1, int flags$$0, IdentityCollection identityMap$$0) {
    // If this object was already written through the same collection, only its key is written, so
    // read can return the same instance without a second copy of its fields.
    int identity$$0 = identityMap$$0.getKey(signUpVisitorDto$$1);
    if (identity$$0 != -1) {
      parcel$$1.writeInt(identity$$0);
    } else {
      // put assigns a key to an object not seen before, and that key goes in ahead of the fields
      // so the reading side sees it first.
      parcel$$1.writeInt(identityMap$$0.put(signUpVisitorDto$$1));
      parcel$$1.writeString(signUpVisitorDto$$1.Company);
      parcel$$1.writeString(signUpVisitorDto$$1.Email);
      parcel$$1.writeString(signUpVisitorDto$$1.Address);
      parcel$$1.writeString(signUpVisitorDto$$1.Telephone);
      parcel$$1.writeString(signUpVisitorDto$$1.MainActivity);
      parcel$$1.writeString(signUpVisitorDto$$1.CompanyTradeType);
      parcel$$1.writeString(signUpVisitorDto$$1.Name);
      parcel$$1.writeString(signUpVisitorDto$$1.Branch);
      java.util.ArrayList<java.lang.Integer> list$$0 = signUpVisitorDto$$1.MainAcitivityDetailId;

      // The Integer list is written as a count and then, for each element, a marker followed by
      // the value: -1 stands for a null list. For example, [5, null] writes 2, 1, 5, -1, and an
      // empty list writes only 0, which reads back as an empty list rather than null.
      if (list$$0 == null) {
        parcel$$1.writeInt(-1);
      } else {
        parcel$$1.writeInt(list$$0.size());

        for (java.lang.Integer integer : list$$0) {
          // A null element gets the -1 marker and no value, because writeInt(integer) would throw
          // a NullPointerException when it unboxes a null.
          if (integer == null) {
            parcel$$1.writeInt(-1);
          } else {
            parcel$$1.writeInt(1);
            parcel$$1.writeInt(integer);
          }
        }
      }
      parcel$$1.writeString(signUpVisitorDto$$1.Password);
      parcel$$1.writeInt(signUpVisitorDto$$1.AgeGroupId);
      parcel$$1.writeString(signUpVisitorDto$$1.UserName);
      parcel$$1.writeString(signUpVisitorDto$$1.AgeGroup);
      parcel$$1.writeString(signUpVisitorDto$$1.Title);
      parcel$$1.writeString(signUpVisitorDto$$1.EmployeeSize);
      parcel$$1.writeInt(signUpVisitorDto$$1.MainActivityId);
      parcel$$1.writeString(signUpVisitorDto$$1.City);
      parcel$$1.writeInt(signUpVisitorDto$$1.BranchId);
      parcel$$1.writeString(signUpVisitorDto$$1.Postcode);
      parcel$$1.writeString(signUpVisitorDto$$1.Mobile);
      parcel$$1.writeInt(signUpVisitorDto$$1.RoleId);
      parcel$$1.writeInt(signUpVisitorDto$$1.EmployeeSizeId);
      parcel$$1.writeString(signUpVisitorDto$$1.Role);
      parcel$$1.writeString(signUpVisitorDto$$1.OtherCompanyTradeType);
      parcel$$1.writeString(signUpVisitorDto$$1.OtherRole);
      parcel$$1.writeString(signUpVisitorDto$$1.Additional);
      parcel$$1.writeInt(signUpVisitorDto$$1.CompanyTradeTypeId);
      java.util.ArrayList<java.lang.String> list$$1 = signUpVisitorDto$$1.MainAcitivityDetail;

      // The String list has no per-element marker because writeString records nulls itself. For
      // example, ["a", "b"] writes 2, "a", "b", and a null list writes -1.
      if (list$$1 == null) {
        parcel$$1.writeInt(-1);
      } else {
        parcel$$1.writeInt(list$$1.size());

        for (java.lang.String string : list$$1) {
          parcel$$1.writeString(string);
        }
      }
      parcel$$1.writeString(signUpVisitorDto$$1.Country);
      parcel$$1.writeString(signUpVisitorDto$$1.LastName);
      parcel$$1.writeInt(signUpVisitorDto$$1.TitleId);
    }
  }

  @Override
  public com.lannenix.yesssbadgereader.app.dto.SignUpVisitorDto getParcel() {
    return signUpVisitorDto$$0;
  }

  @SuppressWarnings("unchecked")
  public static com.lannenix.yesssbadgereader.app.dto.SignUpVisitorDto read(Parcel parcel$$2, IdentityCollection identityMap$$1) {
    int identity$$1 = parcel$$2.readInt();
    if (identityMap$$1.containsKey(identity$$1)) {
      if (identityMap$$1.isReserved(identity$$1)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (com.lannenix.yesssbadgereader.app.dto.SignUpVisitorDto) identityMap$$1.get(identity$$1);
    }
    int i$$0 = identityMap$$1.reserve();
    com.lannenix.yesssbadgereader.app.dto.SignUpVisitorDto signUpVisitorDto$$2 = new com.lannenix.yesssbadgereader.app.dto.SignUpVisitorDto();
    identityMap$$1.put(i$$0, signUpVisitorDto$$2);
    signUpVisitorDto$$2.Company = parcel$$2.readString();
    signUpVisitorDto$$2.Email = parcel$$2.readString();
    signUpVisitorDto$$2.Address = parcel$$2.readString();
    signUpVisitorDto$$2.Telephone = parcel$$2.readString();
    signUpVisitorDto$$2.MainActivity = parcel$$2.readString();
    signUpVisitorDto$$2.CompanyTradeType = parcel$$2.readString();
    signUpVisitorDto$$2.Name = parcel$$2.readString();
    signUpVisitorDto$$2.Branch = parcel$$2.readString();
    int int$$0 = parcel$$2.readInt();
    java.util.ArrayList<java.lang.Integer> list$$2;
    // A negative count, written as -1 for a null list, restores null. Otherwise the list is
    // presized to the count that was read.
    if (int$$0 < 0) {
      list$$2 = null;
    } else {
      list$$2 = new java.util.ArrayList<java.lang.Integer>(int$$0);
      for (int int$$1 = 0; int$$1 < int$$0; int$$1++) {
        int int$$2 = parcel$$2.readInt();
        java.lang.Integer integer;
        // A negative marker restores a null element. Otherwise the next int is the value itself.
        if (int$$2 < 0) {
          integer = null;
        } else {
          integer = parcel$$2.readInt();
        }
        list$$2.add(integer);
      }
    }
    signUpVisitorDto$$2.MainAcitivityDetailId = list$$2;
    signUpVisitorDto$$2.Password = parcel$$2.readString();
    signUpVisitorDto$$2.AgeGroupId = parcel$$2.readInt();
    signUpVisitorDto$$2.UserName = parcel$$2.readString();
    signUpVisitorDto$$2.AgeGroup = parcel$$2.readString();
    signUpVisitorDto$$2.Title = parcel$$2.readString();
    signUpVisitorDto$$2.EmployeeSize = parcel$$2.readString();
    signUpVisitorDto$$2.MainActivityId = parcel$$2.readInt();
    signUpVisitorDto$$2.City = parcel$$2.readString();
    signUpVisitorDto$$2.BranchId = parcel$$2.readInt();
    signUpVisitorDto$$2.Postcode = parcel$$2.readString();
    signUpVisitorDto$$2.Mobile = parcel$$2.readString();
    signUpVisitorDto$$2.RoleId = parcel$$2.readInt();
    signUpVisitorDto$$2.EmployeeSizeId = parcel$$2.readInt();
    signUpVisitorDto$$2.Role = parcel$$2.readString();
    signUpVisitorDto$$2.OtherCompanyTradeType = parcel$$2.readString();
    signUpVisitorDto$$2.OtherRole = parcel$$2.readString();
    signUpVisitorDto$$2.Additional = parcel$$2.readString();
    signUpVisitorDto$$2.CompanyTradeTypeId = parcel$$2.readInt();
    int int$$3 = parcel$$2.readInt();
    java.util.ArrayList<java.lang.String> list$$3;
    // Same null-list rule as the Integer list. Each element is a bare string, with any null
    // carried by readString.
    if (int$$3 < 0) {
      list$$3 = null;
    } else {
      list$$3 = new java.util.ArrayList<java.lang.String>(int$$3);
      for (int int$$4 = 0; int$$4 < int$$3; int$$4++) {
        java.lang.String string;
        string = parcel$$2.readString();
        list$$3.add(string);
      }
    }
    signUpVisitorDto$$2.MainAcitivityDetail = list$$3;
    signUpVisitorDto$$2.Country = parcel$$2.readString();
    signUpVisitorDto$$2.LastName = parcel$$2.readString();
    signUpVisitorDto$$2.TitleId = parcel$$2.readInt();
    // Registering under the parcel's key lets a later key-only entry for the same object resolve
    // to this instance.
    identityMap$$1.put(identity$$1, signUpVisitorDto$$2);
    return signUpVisitorDto$$2;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Android looks up this public static CREATOR field to rebuild the wrapper. Each call to
   * createFromParcel starts a new IdentityCollection, matching writeToParcel.
   */
  public static final Parcelable.Creator<com.lannenix.yesssbadgereader.app.dto.SignUpVisitorDto$$Parcelable> CREATOR = new Parcelable.Creator<com.lannenix.yesssbadgereader.app.dto.SignUpVisitorDto$$Parcelable>() {


    @Override
    public com.lannenix.yesssbadgereader.app.dto.SignUpVisitorDto$$Parcelable createFromParcel(Parcel parcel$$3) {
      return new com.lannenix.yesssbadgereader.app.dto.SignUpVisitorDto$$Parcelable(read(parcel$$3, new IdentityCollection()));
    }

    @Override
    public com.lannenix.yesssbadgereader.app.dto.SignUpVisitorDto$$Parcelable[] newArray(int size) {
      return new com.lannenix.yesssbadgereader.app.dto.SignUpVisitorDto$$Parcelable[size];
    }
  };
}
