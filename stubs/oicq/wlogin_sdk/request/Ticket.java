/*
 * Stand-in for the QQ sign-in SDK's Ticket: one signature the sign-in gave (A2, skey, pskey, ...),
 * made by WtloginHelper. _sig is printable ASCII, _sig_key 16 bytes; times are in seconds.
 */
package oicq.wlogin_sdk.request;

import java.util.HashMap;
import java.util.Map;

public class Ticket {

    /** The ticket type (a bit of the sig map), as WtloginHelper.GetUserSigInfoTicket asks for it. */
    int _type;

    public byte[] _sig = new byte[0];
    public byte[] _sig_key = new byte[0];
    public long _create_time;
    public long _expire_time;
    public Map<String, byte[]> _pskey_map = new HashMap<String, byte[]>();

    public Ticket() {
    }
}
