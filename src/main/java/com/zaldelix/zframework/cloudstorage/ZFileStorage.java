/*
 * Stores both save slots in one AES-encrypted file on external storage. writeToSlot rebuilds the
 * whole file: it reads back the other slot, fills any empty slot with a TreeMap, serializes the
 * slots in slot order, encrypts them and overwrites the file. readFromSlot decrypts the whole
 * file, deserializes it against a class list and skips the earlier slots to reach the requested
 * one. crypt streams data through the cipher block by block for both directions.
 */
package com.zaldelix.zframework.cloudstorage;

import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class ZFileStorage extends ZCloudStorage {
	private String TAG = "ZFileStorage";
	byte[] key = new byte[32];
	// The save file sits on shared storage, so reading it accepts only what a save holds: the slot maps and their values.
	static final List<String> SAVE_CLASSES = Arrays.asList("java.util.HashMap", "java.util.LinkedHashMap",
			"java.util.TreeMap", "java.lang.String", "java.lang.Number", "java.lang.Integer", "java.lang.Long",
			"java.lang.Float", "java.lang.Double", "java.lang.Boolean");

    public ZFileStorage() {
        super();

        key = new byte[32];

        // AES key bytes
        key[0]=0;
        key[1]=0;
        key[2]=0;
        key[3]=0;
        key[4]=0;
        key[5]=0;
        key[6]=0;
        key[7]=0;
        key[8]=0;
        key[9]=0;
        key[10]=0;
        key[11]=0;
        key[12]=0;
        key[13]=0;
        key[14]=0;
        key[15]=0;
        key[16]=0;
        key[17]=0;
        key[18]=0;
        key[19]=0;
        key[20]=0;
        key[21]=0;
        key[22]=0;
        key[23]=0;
        key[24]=0;
        key[25]=0;
        key[26]=0;
        key[27]=0;
        key[28]=0;
        key[29]=0;
        key[30]=0;
        key[31]=0;
    }

	@Override
	public boolean isAvailable() {
		return true;
	}
	
	@Override
	public String getMetaData() {
		File path = remoteSave();
		
		if (path == null) {
			return null;
		}
		
		// For example, "1;" plus the path when the file exists, "0;" plus the path when it does
		// not, and null when external storage is not mounted.
		return (path.exists() ? "1" : "0") + ";" + path.toString();
	}
	
	/**
	 * Creates the folder as a side effect of every call, and returns null unless external storage
	 * is mounted.
	 */
	public File remoteSave() {
		File sdDir = null;
		boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		
		if (sdCardExist) {
			sdDir = Environment.getExternalStorageDirectory();
			File folderSavePath = new File(sdDir, "ZaldeLix/Cut the Rope - Time Travel"); 
			folderSavePath.mkdirs();
			sdDir = new File(folderSavePath, "ctr-timetravel.zsf");
		}
		
		return sdDir;
	}
	
	@Override
	protected boolean writeToSlot(int slot, Map<String, Object> save) {
		File path = remoteSave();
		
		if (path == null) {
			return false;
		}
		
		try {
			Object slots[] = new Object[SLOTS];
			// A slot outside 0 to SLOTS - 1 throws here, and the catch returns false.
			slots[slot] = save;
			for (int i = 0; i < SLOTS; ++i) {
				if (i != slot) {
					// Both slots share one file, so the other slot is read back from the current
					// file before that file is overwritten.
					slots[i] = readFromSlot(i);
				}
				if (slots[i] == null) {
					// Keeps the file at exactly SLOTS objects, which the skipping in readFromSlot
					// relies on. For example, writing slot 1 when no file exists yet stores an
					// empty TreeMap, then the save.
					slots[i] = new TreeMap<String, Object>();
				}
			}
			
			ByteArrayOutputStream saverb = new ByteArrayOutputStream();
			ObjectOutputStream rawsaver = new ObjectOutputStream(saverb);
			for (Object o : slots) {
				rawsaver.writeObject(o);
			}
			
			ByteArrayInputStream input = new ByteArrayInputStream(saverb.toByteArray());
			// The provider picks mode and padding from this string, so it must match the one used
			// in readFromSlot.
			Cipher encrypt = Cipher.getInstance("AES");
			Key aeskey = new SecretKeySpec(key, "AES");
			encrypt.init(Cipher.ENCRYPT_MODE, aeskey);
			BufferedOutputStream output = new BufferedOutputStream(new FileOutputStream(path));
			try {
				crypt(input, output, encrypt);
			} finally {
				output.close();
			}
			rawsaver.close();
			input.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	
	@Override
	protected Map<String, Object> readFromSlot(int slot) {
		File path = remoteSave();
		
		if (path == null) {
			return null;
		}

		try (BufferedInputStream fin = new BufferedInputStream(new FileInputStream(path))) {
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			Cipher decrypt = Cipher.getInstance("AES");
			Key aeskey = new SecretKeySpec(key, "AES");
			decrypt.init(Cipher.DECRYPT_MODE, aeskey);
			crypt(fin, output, decrypt);

            ObjectInputStream in = new ObjectInputStream(
                    new ByteArrayInputStream(
                            output.toByteArray()
                    )
            ) {
                @Override
                protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                    // Deserializing an Integer also resolves java.lang.Number as its superclass,
                    // which is why Number is listed. Any other class throws InvalidClassException,
                    // and the method returns null.
                    if (!SAVE_CLASSES.contains(desc.getName())) {
                        throw new InvalidClassException(desc.getName(), "not a save class");
                    }
                    return super.resolveClass(desc);
                }
            };
			output.close();
			// Objects are stored in slot order, so reaching slot 1 means reading and discarding
			// slot 0's map.
			while (slot-- != 0) {
				in.readObject();
			}
			
			Map<String, Object> ret = (Map<String, Object>)in.readObject();
			in.close();
			return ret;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Feeds the cipher one block at a time through update. The first read shorter than a block is
	 * treated as the end, and that tail is passed to doFinal.
	 */
	public static void crypt(InputStream in, OutputStream out, Cipher cipher) throws IOException, GeneralSecurityException {
		int blockSize = cipher.getBlockSize();  // 得到加密块大小 
		byte[] buffer = new byte[blockSize];
		int outputSize = cipher.getOutputSize(blockSize);  // 得到加密块加密后块大小 
		byte[] outBuffer = new byte[outputSize];
		int inLength = 0;  // 记录读取的字节的长度
		boolean more = true;
	
		while (more) {
			inLength = in.read(buffer);
			// 如果字节的长度等于块大小的话，就加密或者是解密处理
			if (inLength == blockSize) {
				int outLength = cipher.update(buffer, 0, blockSize, outBuffer);
				out.write(outBuffer, 0, outLength);
			} else {
				// 文件读完了
				more = false;
			}
		}
			
		// For example, with 16-byte AES blocks and 40 bytes of input, two full blocks go through
		// update and doFinal gets the last 8. With exactly 32 bytes, the third read returns -1 and
		// doFinal runs with no input.
		if (inLength > 0) {
			outBuffer = cipher.doFinal(buffer, 0, inLength);
		} else {				
			outBuffer = cipher.doFinal();
		}
		
		out.write(outBuffer);
	}
}
