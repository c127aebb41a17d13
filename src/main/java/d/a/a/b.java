/*
 * Binder stub that serves ICustomTabsService calls: onTransact checks the interface token, reads
 * each call's arguments from the Parcel in a fixed order, forwards them to the matching method on
 * this$0 of the CustomTabsService$a it casts itself to, and writes a no-exception header followed
 * by the result. Each call that names a session wraps the caller's callback binder in a new
 * CustomTabsSessionToken. Codes it doesn't handle go to Binder's default handling.
 */
package d.a.a;

import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.support.customtabs.ICustomTabsCallback;

import androidx.browser.customtabs.CustomTabsService$a;
import androidx.browser.customtabs.CustomTabsSessionToken;

import java.util.ArrayList;

public abstract class b extends Binder implements IInterface {
    public b() {
        // Registering the descriptor makes queryLocalInterface with that string return this
        // object, so in-process callers get it directly.
        attachInterface(this, "android.support.customtabs.ICustomTabsService");
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Stays 0 unless the forwarded call succeeds; it is the int reply for codes 3, 4, 6, 7 and
        // 9.
        int result = 0;
        boolean success = true;
        switch (code) {
            case 2: {
                // enforceInterface throws SecurityException when the caller wrote a different
                // descriptor, so each case calls it before reading any argument.
                data.enforceInterface("android.support.customtabs.ICustomTabsService");
                long readLong = data.readLong();
                // Every case casts this to CustomTabsService$a, so a subclass that isn't one fails
                // with ClassCastException.
                boolean accepted = ((CustomTabsService$a) this).this$0.warmup(readLong);
                reply.writeNoException();
                if (!accepted) {
                    success = false;
                }
                reply.writeInt(success ? 1 : 0);
                return true;
            }
            case 3: {
                data.enforceInterface("android.support.customtabs.ICustomTabsService");
                ICustomTabsCallback callback = ICustomTabsCallback.Stub.asInterface(data.readStrongBinder());
                CustomTabsService$a stub = (CustomTabsService$a) this;
                CustomTabsSessionToken token = new CustomTabsSessionToken(callback);
                try {
                    e.d.b.b deathRecipient = new e.d.b.b(stub, token);
                    // Track the callback so the session is cleaned up when its process dies
                    synchronized (stub.this$0.mDeathRecipientMap) {
                        // linkToDeath throws RemoteException if the caller's process is already
                        // dead; the catch then skips both the map entry and newSession, and the
                        // reply is 0.
                        callback.asBinder().linkToDeath(deathRecipient, 0);
                        stub.this$0.mDeathRecipientMap.put(callback.asBinder(), deathRecipient);
                    }
                    if (stub.this$0.newSession(token)) {
                        result = 1;
                    }
                } catch (RemoteException ignored) {
                }
                // Written even after a RemoteException, so the caller still gets a normal reply,
                // with 0.
                reply.writeNoException();
                reply.writeInt(result);
                return true;
            }
            case 4: {
                data.enforceInterface("android.support.customtabs.ICustomTabsService");
                ICustomTabsCallback callback = ICustomTabsCallback.Stub.asInterface(data.readStrongBinder());
                // Each nullable parcelable arrives as an int flag followed by the object only when
                // the flag is nonzero, so reads must follow the writer's order exactly.
                Uri uri = data.readInt() != 0 ? Uri.CREATOR.createFromParcel(data) : null;
                Bundle extras = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                // createTypedArrayList returns null when the writer sent a null list, so bundles
                // may be null.
                ArrayList<Bundle> bundles = data.createTypedArrayList(Bundle.CREATOR);
                boolean accepted = ((CustomTabsService$a) this).this$0.mayLaunchUrl(new CustomTabsSessionToken(callback), uri, extras, bundles);
                reply.writeNoException();
                if (accepted) {
                    result = 1;
                }
                reply.writeInt(result);
                return true;
            }
            case 5: {
                data.enforceInterface("android.support.customtabs.ICustomTabsService");
                String readString = data.readString();
                Bundle args = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                Bundle response = ((CustomTabsService$a) this).this$0.extraCommand(readString, args);
                reply.writeNoException();
                if (response != null) {
                    // Presence flag then the bundle, mirroring how arguments are read, so a null
                    // response reaches the caller as a lone 0.
                    reply.writeInt(1);
                    response.writeToParcel(reply, 1);
                } else {
                    reply.writeInt(0);
                }
                return true;
            }
            case 6: {
                data.enforceInterface("android.support.customtabs.ICustomTabsService");
                ICustomTabsCallback callback = ICustomTabsCallback.Stub.asInterface(data.readStrongBinder());
                Bundle extras = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                boolean accepted = ((CustomTabsService$a) this).this$0.updateVisuals(new CustomTabsSessionToken(callback), extras);
                reply.writeNoException();
                if (accepted) {
                    result = 1;
                }
                reply.writeInt(result);
                return true;
            }
            case 7: {
                data.enforceInterface("android.support.customtabs.ICustomTabsService");
                ICustomTabsCallback callback = ICustomTabsCallback.Stub.asInterface(data.readStrongBinder());
                Uri uri = data.readInt() != 0 ? Uri.CREATOR.createFromParcel(data) : null;
                boolean accepted = ((CustomTabsService$a) this).this$0.requestPostMessageChannel(new CustomTabsSessionToken(callback), uri);
                reply.writeNoException();
                if (accepted) {
                    result = 1;
                }
                reply.writeInt(result);
                return true;
            }
            case 8: {
                data.enforceInterface("android.support.customtabs.ICustomTabsService");
                ICustomTabsCallback callback = ICustomTabsCallback.Stub.asInterface(data.readStrongBinder());
                String readString = data.readString();
                Bundle extras = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                int messageResult = ((CustomTabsService$a) this).this$0.postMessage(new CustomTabsSessionToken(callback), readString, extras);
                reply.writeNoException();
                // postMessage's int result passes through unchanged rather than being reduced to 0
                // or 1.
                reply.writeInt(messageResult);
                return true;
            }
            case 9: {
                data.enforceInterface("android.support.customtabs.ICustomTabsService");
                ICustomTabsCallback callback = ICustomTabsCallback.Stub.asInterface(data.readStrongBinder());
                // Read before the optional Uri and Bundle to match the writer's order, and passed
                // unchanged as validateRelationship's second argument.
                int readInt = data.readInt();
                Uri uri = data.readInt() != 0 ? Uri.CREATOR.createFromParcel(data) : null;
                Bundle extras = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                if (((CustomTabsService$a) this).this$0.validateRelationship(new CustomTabsSessionToken(callback), readInt, uri, extras)) {
                    result = 1;
                }
                reply.writeNoException();
                reply.writeInt(result);
                return true;
            }
            // Answers the descriptor query by writing only the descriptor string, with no
            // exception header and no interface check.
            case 1598968902:
                reply.writeString("android.support.customtabs.ICustomTabsService");
                return true;
            default:
                // Any other code goes to Binder's own handling.
                return super.onTransact(code, data, reply, flags);
        }
    }
}
