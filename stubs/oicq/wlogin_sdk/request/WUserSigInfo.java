/*
 * Stand-in for the QQ sign-in SDK's WUserSigInfo: carries the domains a sign-in asks pskeys for
 * and, after the answer, the uin and the tickets WtloginHelper made. Parcelable, as the sign-in
 * screens pass it in activity results.
 */
package oicq.wlogin_sdk.request;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class WUserSigInfo implements Parcelable {

    public String uin = "";
    public List<String> _domains = new ArrayList<String>();

    /** The tickets of the last answer, filled by WtloginHelper. */
    List<Ticket> _tickets = new ArrayList<Ticket>();

    public WUserSigInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uin);
        dest.writeStringList(_domains);
        dest.writeInt(_tickets.size());
        for (Ticket t : _tickets) {
            dest.writeInt(t._type);
            dest.writeByteArray(t._sig);
            dest.writeByteArray(t._sig_key);
            dest.writeLong(t._create_time);
            dest.writeLong(t._expire_time);
            dest.writeInt(t._pskey_map.size());
            for (String domain : t._pskey_map.keySet()) {
                dest.writeString(domain);
                dest.writeByteArray(t._pskey_map.get(domain));
            }
        }
    }

    public static final Parcelable.Creator<WUserSigInfo> CREATOR = new Parcelable.Creator<WUserSigInfo>() {
        @Override
        public WUserSigInfo createFromParcel(Parcel in) {
            WUserSigInfo info = new WUserSigInfo();
            info.uin = in.readString();
            in.readStringList(info._domains);
            int count = in.readInt();
            for (int i = 0; i < count; i++) {
                Ticket t = new Ticket();
                t._type = in.readInt();
                t._sig = in.createByteArray();
                t._sig_key = in.createByteArray();
                t._create_time = in.readLong();
                t._expire_time = in.readLong();
                int domains = in.readInt();
                for (int j = 0; j < domains; j++) {
                    t._pskey_map.put(in.readString(), in.createByteArray());
                }
                info._tickets.add(t);
            }
            return info;
        }

        @Override
        public WUserSigInfo[] newArray(int size) {
            return new WUserSigInfo[size];
        }
    };
}
