import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.rms.RecordComparator;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Utility class for reading and writing a record store of names.
 * Also, maintains an in memory index for a faster access.
 *
 */
final class NameRecordStore implements RecordComparator {
    private RecordStore store = null;
    /** Hash of record ids that perform the index for fast search operations */
    Hashtable index;
    /** Number of records in the underlying database */
    private int recordCount;

    /** Implements the RecordComparator interface */
    public final int compare(byte b[] , byte b1[])
    {
        int i = 0;
        int j = 0;
        // Compares the first four bytes of each record as a big-endian int; larger values sort
        // first.
        ByteArrayInputStream bytes = new ByteArrayInputStream(b);
        DataInputStream data = new DataInputStream(bytes);
        ByteArrayInputStream bytes1 = new ByteArrayInputStream(b1);
        DataInputStream data1 = new DataInputStream(bytes1);
        // If either read fails, its value stays 0 for the comparison.
        try
        {
            i = data.readInt();
            j = data1.readInt();
            bytes.close();
            bytes1.close();
            data.close();
            data1.close();
        }
        catch(EOFException eofexception)
        {
            System.out.println(eofexception);
            eofexception.printStackTrace();
        }
        catch(IOException ioexception)
        {
            System.out.println(ioexception);
            ioexception.printStackTrace();
        }
        if(i < j)
            return 1;
        return i <= j ? 0 : -1;
    }


    /** Initiate the Store. Optionally build the index. */
    public NameRecordStore (String name, boolean useIndex)
    {
       try {
            // Creates the store if absent; a failure leaves store null and later calls fail.
            store = RecordStore.openRecordStore(name, true, RecordStore.AUTHMODE_PRIVATE, false);
            // Without the index, contains cannot be used, and set and remove find nothing.
            if (useIndex)
                buildIndex ();
        } catch (RecordStoreException e) {
            System.out.println(e);
            e.printStackTrace();
        }
    }

    /** Builds the index Hash. */
    private void buildIndex ()
    {
        try {
            index = new Hashtable ();
            recordCount = store.getNumRecords ();
            // Assumes record ids run from 1 to the record count with no gaps.
            for (int ndx = 1; ndx <= recordCount; ndx++) {
                String name = readName (ndx);
                // Free markers and unreadable records are skipped; when a name repeats, the lowest
                // record id is kept, and set moves on to the next one.
                if (name != null && !index.containsKey (name))
                    index.put (name, Integer.toString (ndx));
            }
        } catch (Exception e) {
            System.out.println(e);
            e.printStackTrace();
        }
    }

    /**
     * Finds the first empty record in the store. That is basically the first record
     * with the dummy "*" name.
     * @return the record id to use
     */
    private int findFreeRecord ()
    {
        // Record ids start at 1, so 0 means no free record was found.
        int freeRecord = 0;
        try {
            int ndx, count = store.getNumRecords ();
            for (ndx = 1; ndx <= count; ndx++) {
                String name = readName (ndx);
                if (name == null) {
                    freeRecord = ndx;
                    break;
                }
            }
        } catch (Exception e) {}
        return freeRecord;
    }

    /**
     * Adds new account into the store. Reuses the first free marker record if there is one.
     * @param name Account name.
     */
    public final void add (String name)
    {
        // The index is not updated here, so contains reflects the store only as of buildIndex,
        // and count and getNames see no record added past it.
        int freeRecord = findFreeRecord ();
        if (freeRecord > 0) {
            writeRecord (freeRecord, name);
            return;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream data = new DataOutputStream(bytes);
            data.writeUTF(name);
            byte record[] = bytes.toByteArray();
            store.addRecord(record, 0, record.length);
            bytes.close();
            data.close();
        } catch (RecordStoreException recordstoreexception) {
            System.out.println(recordstoreexception);
            recordstoreexception.printStackTrace();
        } catch (IOException ioexception) {
            System.out.println(ioexception);
            ioexception.printStackTrace();
        }
    }

    /**
     * Writes the name record into the store.
     * @param recordId Record number to save the names.
     * @param name text prepared for saving into the store
     */
    private void writeRecord (int recordId, String name) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream data = new DataOutputStream(bytes);
        try {
            // writeUTF adds a 2-byte length prefix; text longer than 65535 encoded bytes throws,
            // and the record stays unchanged.
            data.writeUTF(name);
            byte record[] = bytes.toByteArray();
            this.store.setRecord(recordId, record, 0, record.length);
        } catch (Exception exception) {
            System.out.println(exception);
            exception.printStackTrace();
        }
    }

    /**
     * Replaces the record stored under the given name.
     * @param oldName Name of the record to replace.
     * @param newName New text for the record.
     */
    public final void set (String oldName, String newName)
    {
            int ndx = findRecordId (oldName);
            if (ndx > 0) {
                writeRecord (ndx, newName);
                index.remove (oldName);
                for (int next = ndx + 1; next <= recordCount; next++)
                    if (oldName.equals (readName (next))) {
                        index.put (oldName, Integer.toString (next));
                        break;
                    }
            }
    }

    /**
     * Marks the record with the given name as free.
     * @param name Name of the record to remove.
     */
    public final void remove (String name)
    {
        int ndx = findRecordId (name);
        if (ndx > 0) {
            try {
                // The "*" marker makes readName report this record as free, so findFreeRecord can
                // reuse it.
                writeRecord (ndx, "*");
                index.remove (name);
            } catch (Exception e) {}
        }
    }

    /**
     * Returns all account names in the database.
     * @return The array of names.
     */
    public final String[] getNames ()
    {
        int count = count ();
        // An empty store yields null, not an empty array.
        if (count < 1)
            return null;
        String names[] = new String[count];
        int n = 0;
        for (int ndx = 1; ndx <= recordCount; ndx ++) {
            String name = readName (ndx);
            if (name != null) {
                names[n++] = name;
            }
        }
        return names;
    }

    /**
     * Finds the record id for the account name (using the index).
     * @param name The account name to look.
     * @return Record id or 0 if not found.
     */
    private int findRecordId (String name)
    {
        int result = 0;
        try {
            if (index.containsKey (name))
                result = Integer.parseInt ((String)index.get(name));
        } catch (Exception e) {}
        return result;
    }

    /**
     * Just reads the name from particular record in the store.
     * @param recordId Record id to read from.
     * @return Account name, or null for a free or unreadable record.
     */
    private String readName (int recordId)
    {
        String account = null;
        try {
            ByteArrayInputStream bytes = new ByteArrayInputStream(this.store.getRecord(recordId));
            DataInputStream data = new DataInputStream(bytes);
            account = data.readUTF();
            bytes.close();
            data.close();
            // Only the "*" marker counts as free; an empty name is returned as it is.
            if (account.equals ("*"))
                account = null;
        }
        catch (Exception exception) { }
        return (account);
    }

    /** Returns the current number of elements in the store. */
    public final int count ()
    {
        int count = 0;
        for (int ndx = 1; ndx <= recordCount; ndx ++)
            if (readName (ndx) != null)
                count++;
        return count;
    }

    /** Release resources and clean up. */
    public final void close ()
    {
        index.clear ();
        try {
            store.closeRecordStore ();
        } catch (Exception e) {}
    }

    /** Returns true if the name is in the store. */
    public final boolean contains (String name)
    {
        return index.containsKey (name);
    }

    public static void deleteStore (String name) {
        try {
            // A store that is still open cannot be deleted; that failure is silently ignored.
            RecordStore.deleteRecordStore (name);
        } catch (Exception e) {}
    }
}
