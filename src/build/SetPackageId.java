/*
 * Patches resource ids in an aapt-built package, in place. Each zip entry is read whole into a
 * little-endian buffer. resources.arsc and the manifest or res/ XML files are edited byte by byte,
 * and every entry is then written to a .tmp file that replaces the input. table walks the table's
 * top-level chunks, chunks walks nested chunks, types walks one type chunk's entries, and value
 * and reference change single ids. No byte is added or removed, so every chunk size and offset
 * read from the buffer stays valid while it is edited.
 */
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Build step: aapt can only give an app's resources the package byte 0x7f, while R.java uses another. This sets the
 * byte in a package built by aapt: the package chunk of resources.arsc, and every reference to the app's own
 * resources (0x7f......) in resources.arsc, AndroidManifest.xml and the compiled res/ XML files.
 * Usage: java SetPackageId.java PACKAGE.ap_ 0x5b
 */
public class SetPackageId {
    /**
     * The top byte that aapt gives every id of the app's own resources.
     */
    private static final int APP = 0x7f;
    private static int sId;

    public static void main(String[] args) throws IOException {
        Path apk = Path.of(args[0]);
        // Integer.decode takes 0x5b as well as decimal. The id must fit one byte: reference stores
        // only its low 8 bits, while the package chunk gets the whole int.
        sId = Integer.decode(args[1]);
        Path out = Path.of(args[0] + ".tmp");
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(apk));
             ZipOutputStream zip = new ZipOutputStream(Files.newOutputStream(out))) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                ByteBuffer data = ByteBuffer.wrap(in.readAllBytes()).order(ByteOrder.LITTLE_ENDIAN);
                String name = entry.getName();
                if (name.equals("resources.arsc")) {
                    table(data);
                } else if (name.endsWith(".xml") && (name.equals("AndroidManifest.xml") || name.startsWith("res/"))) {
                    // A compiled XML file is one chunk with an 8-byte header, and the int at
                    // offset 4 is the file's length, so its child chunks lie from 8 up to that
                    // length.
                    chunks(data, 8, data.getInt(4));
                }
                // The fresh entry takes over only the name and the method. For STORED entries
                // ZipOutputStream needs the size and CRC before putNextEntry, so both are computed
                // from the edited bytes.
                ZipEntry copy = new ZipEntry(name);
                copy.setMethod(entry.getMethod());
                if (entry.getMethod() == ZipEntry.STORED) {
                    CRC32 crc = new CRC32();
                    crc.update(data.array());
                    copy.setSize(data.capacity());
                    copy.setCrc(crc.getValue());
                }
                zip.putNextEntry(copy);
                zip.write(data.array());
                zip.closeEntry();
            }
        }
        // The input is replaced only after the whole output was written and closed.
        Files.move(out, apk, StandardCopyOption.REPLACE_EXISTING);
    }

    /** resources.arsc: the table header, then a string pool and the package chunks. */
    private static void table(ByteBuffer b) {
        // Starts after the table header, whose size is the short at offset 2, and steps by each
        // chunk's size, the int at offset 4.
        for (int at = b.getShort(2); at < b.capacity(); at += b.getInt(at + 4)) {
            if (b.getShort(at) == 0x0200) {
                // The package id sits right after the 8-byte chunk header. The package's own
                // chunks run from the end of its header to the end of the chunk.
                b.putInt(at + 8, sId);
                chunks(b, at + b.getShort(at + 2), at + b.getInt(at + 4));
            }
        }
    }

    /** Walks the chunks between start and end: a package's types, or a compiled XML file's elements. */
    private static void chunks(ByteBuffer b, int start, int end) {
        for (int at = start; at < end; at += b.getInt(at + 4)) {
            int type = b.getShort(at);
            int header = b.getShort(at + 2);
            if (type == 0x0201) {
                types(b, at, header);
            } else if (type == 0x0102) {
                int ext = at + header;
                // After an element's header come the offset of its first attribute (+8), the size
                // of one attribute (+10) and the attribute count (+12).
                int attributeSize = b.getShort(ext + 10);
                for (int i = 0; i < b.getShort(ext + 12); i++) {
                    // Each attribute's Res_value starts 12 bytes into the attribute, after three
                    // 4-byte fields.
                    value(b, ext + b.getShort(ext + 8) + i * attributeSize + 12);
                }
            } else if (type == 0x0104) {
                value(b, at + header + 4);
            }
        }
    }

    /** A type chunk: each entry's value, or a bag's parent and its name/value pairs. */
    private static void types(ByteBuffer b, int at, int header) {
        // The entry count is at 12 and the start of the entry data, relative to the chunk, is at
        // 16.
        int count = b.getInt(at + 12);
        int entries = at + b.getInt(at + 16);
        for (int i = 0; i < count; i++) {
            // One int offset per entry follows the header. -1 means that index has no entry here,
            // so there is nothing to patch.
            int offset = b.getInt(at + header + i * 4);
            if (offset == -1) {
                continue;
            }
            int entry = entries + offset;
            int size = b.getShort(entry);
            // Flag bit 1 clear means a plain entry, whose Res_value follows its header of size
            // bytes.
            if ((b.getShort(entry + 2) & 1) == 0) {
                value(b, entry + size);
            } else {
                // A bag keeps its parent id at 8 and its pair count at 12. Each 12-byte pair is a
                // 4-byte name id and then an 8-byte Res_value.
                reference(b, entry + 8);
                for (int j = 0; j < b.getInt(entry + 12); j++) {
                    reference(b, entry + size + j * 12);
                    value(b, entry + size + j * 12 + 4);
                }
            }
        }
    }

    /** A Res_value: only references (type 0x01) and dynamic references (0x07) name a resource. */
    private static void value(ByteBuffer b, int at) {
        // Byte 3 of a Res_value is its data type. The data itself starts at 4.
        int type = b.get(at + 3);
        if (type == 0x01 || type == 0x07) {
            reference(b, at + 4);
        }
    }

    private static void reference(ByteBuffer b, int at) {
        // Ids are little-endian, so byte 3 is the top byte. 0x7f010002 is stored as 02 00 01 7f,
        // and with id 0x5b it becomes 0x5b010002. Ids of other packages, such as 0x01xxxxxx, are
        // left alone.
        if ((b.get(at + 3) & 0xff) == APP) {
            b.put(at + 3, (byte) sId);
        }
    }
}
