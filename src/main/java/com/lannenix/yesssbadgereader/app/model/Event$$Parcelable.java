/*
 * Lets an Event travel through Android Parcels by writing and reading its public fields in one
 * fixed order, with Parceler's IdentityCollection tracking instances already handled.
 * writeToParcel and CREATOR each start a fresh IdentityCollection for the top-level Event. The
 * static write and read can share one collection, so an Event met twice is written once and read
 * back as one instance. read must consume values in exactly the order write emits them; changing a
 * field in one method without the other shifts every later value.
 */
package com.lannenix.yesssbadgereader.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Date;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Event$$Parcelable implements Parcelable, ParcelWrapper<Event> {

  private Event event$$0;

  public Event$$Parcelable(Event event$$2) {
    event$$0 = event$$2;
  }

  @Override
  public void writeToParcel(Parcel parcel$$0, int flags) {
    write( event$$0, parcel$$0, flags, new IdentityCollection() );
  }

  public static void write(Event event$$1, Parcel parcel$$1, int flags, IdentityCollection identity$$0) {
    // getKey gives -1 for an instance not yet written in this collection. Otherwise only its
    // earlier key is written, so an Event already stored as key 0 costs a single int 0.
    int identity$$1 = identity$$0.getKey(event$$1);
    if ( identity$$1 != -1 ) {
      parcel$$1.writeInt( identity$$1 );
    } else {
      // A new instance gets a key, written before its fields so read can register it first.
      int int$$0 = identity$$0.put(event$$1);
      parcel$$1.writeInt( int$$0 );
      parcel$$1.writeString( event$$1.ContactTelephone );
      parcel$$1.writeString( event$$1.Address );
      parcel$$1.writeString( event$$1.EventType );
      // -1 stands for a null list, so read can tell null from empty; an empty list writes 0 and no
      // dates.
      if ( event$$1.AvailableDates == null ) {
        parcel$$1.writeInt( -1 );
      } else {
        parcel$$1.writeInt( event$$1.AvailableDates.size() );
        for ( Date date : event$$1.AvailableDates ) {
          parcel$$1.writeSerializable(date);
        }
      }
      parcel$$1.writeInt( event$$1.EventTypeId );
      parcel$$1.writeString( event$$1.Image );
      parcel$$1.writeString( event$$1.County );
      parcel$$1.writeSerializable(event$$1.endInDateFormat);
      parcel$$1.writeString( event$$1.Name );
      parcel$$1.writeString( event$$1.ShortDescription );
      parcel$$1.writeString( event$$1.StartDate );
      parcel$$1.writeInt( event$$1.SupplierCount );
      parcel$$1.writeInt( event$$1.AttendeeCount );
      parcel$$1.writeSerializable(event$$1.startInDateFormat);
      parcel$$1.writeString( event$$1.CreatedBy );
      parcel$$1.writeString( event$$1.City );
      parcel$$1.writeInt( event$$1.YesssUserCount );
      parcel$$1.writeString( event$$1.EndDate );
      parcel$$1.writeString( event$$1.Postcode );
      parcel$$1.writeInt( event$$1.VisitorCount );
      parcel$$1.writeString( event$$1.LongDescription );
      parcel$$1.writeString( event$$1.Additional );
      parcel$$1.writeString( event$$1.Country );
      parcel$$1.writeString( event$$1.ContactEmail );
      parcel$$1.writeInt( event$$1.Id );
      parcel$$1.writeInt( event$$1.PressCount );
      // Booleans are packed as 1 or 0, and read maps only 1 back to true.
      parcel$$1.writeInt( event$$1.Registered ? 1 : 0 );
      parcel$$1.writeInt( event$$1.EventIsFinished ? 1 : 0 );
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public Event getParcel() {
    return event$$0;
  }

  /**
   * Android looks up this public static CREATOR field by name to unparcel the wrapper; newArray
   * only allocates an empty array.
   */
  public static final Parcelable.Creator<Event$$Parcelable> CREATOR = new Parcelable.Creator<Event$$Parcelable>() {
    @Override
    public Event$$Parcelable createFromParcel(Parcel parcel$$2) {
      return new Event$$Parcelable(read(parcel$$2, new IdentityCollection()));
    }
    @Override
    public Event$$Parcelable[] newArray(int size) {
      return new Event$$Parcelable[size];
    }
  };

  public static Event read(Parcel parcel$$3, IdentityCollection identity$$2) {
    // The first int is the identity key that write put before the fields.
    int identity$$3 = parcel$$3.readInt();
    // A key seen before returns the existing instance. A key that is still only reserved means its
    // Event is still being built, which is a reference loop, so reading stops with an exception.
    if (identity$$2.containsKey(identity$$3)) {
      if (identity$$2.isReserved(identity$$3)) throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      return (Event) identity$$2.get(identity$$3);
    }
    // The new Event is registered under a freshly reserved key before any field is read, which
    // marks it as under construction.
    int int$$1 = identity$$2.reserve();
    Event event$$3 = new Event();
    identity$$2.put(int$$1, event$$3);
    event$$3.ContactTelephone = parcel$$3.readString();
    event$$3.Address = parcel$$3.readString();
    event$$3.EventType = parcel$$3.readString();
    int int$$2 = parcel$$3.readInt();
    ArrayList<Date> arrayList$$0;
    // A negative count restores a null list, matching the -1 written for null.
    if (int$$2 < 0) {
      arrayList$$0 = null;
    } else {
      arrayList$$0 = new ArrayList<Date>( int$$2 );
      for (int int$$3 = 0; int$$3 < int$$2; int$$3++) {
        Date date$$0 = (Date) parcel$$3.readSerializable();
        arrayList$$0.add( date$$0 );
      }
    }
    event$$3.AvailableDates = arrayList$$0;
    event$$3.EventTypeId = parcel$$3.readInt();
    event$$3.Image = parcel$$3.readString();
    event$$3.County = parcel$$3.readString();
    event$$3.endInDateFormat = (Date) parcel$$3.readSerializable();
    event$$3.Name = parcel$$3.readString();
    event$$3.ShortDescription = parcel$$3.readString();
    event$$3.StartDate = parcel$$3.readString();
    event$$3.SupplierCount = parcel$$3.readInt();
    event$$3.AttendeeCount = parcel$$3.readInt();
    event$$3.startInDateFormat = (Date) parcel$$3.readSerializable();
    event$$3.CreatedBy = parcel$$3.readString();
    event$$3.City = parcel$$3.readString();
    event$$3.YesssUserCount = parcel$$3.readInt();
    event$$3.EndDate = parcel$$3.readString();
    event$$3.Postcode = parcel$$3.readString();
    event$$3.VisitorCount = parcel$$3.readInt();
    event$$3.LongDescription = parcel$$3.readString();
    event$$3.Additional = parcel$$3.readString();
    event$$3.Country = parcel$$3.readString();
    event$$3.ContactEmail = parcel$$3.readString();
    event$$3.Id = parcel$$3.readInt();
    event$$3.PressCount = parcel$$3.readInt();
    event$$3.Registered = parcel$$3.readInt() == 1;
    event$$3.EventIsFinished = parcel$$3.readInt() == 1;
    // The Event is also stored under the key taken from the parcel, so later occurrences of that
    // key resolve to this same instance.
    identity$$2.put(identity$$3, event$$3);
    return event$$3;
  }

}
