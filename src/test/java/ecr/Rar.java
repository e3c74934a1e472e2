/*
 * Builds the archive in memory and writes it in one go. It writes a fixed seven-byte opening, a
 * block of six zero bytes, a file block that describes the content, the content bytes themselves
 * and a closing block. block() gives each block its 7-byte header and checksum.
 */
package ecr;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.zip.CRC32;

/** Writes a RAR 4 archive with one stored (uncompressed) file: Debian has no RAR writer. */
public class Rar {

	private static byte[] block(int type, int flags, byte[] body) {
		ByteBuffer header = ByteBuffer.allocate(7 + body.length).order(ByteOrder.LITTLE_ENDIAN);
		header.putShort((short) 0).put((byte) type).putShort((short) flags).putShort((short) (7 + body.length)).put(body);
		byte[] bytes = header.array();
		CRC32 crc = new CRC32();
		// The checksum covers every byte after its own two, and only its low 16 bits are stored,
		// low byte first; the size field counts the 7 header bytes, so a 6-byte body gives 13.
		crc.update(bytes, 2, bytes.length - 2);
		bytes[0] = (byte) crc.getValue();
		bytes[1] = (byte) (crc.getValue() >> 8);
		return bytes;
	}

	public static void write(File archive, String name, byte[] content) throws Exception {
		CRC32 crc = new CRC32();
		crc.update(content);
		// Characters outside US-ASCII become '?', and the name's byte count is stored ahead of it.
		byte[] fileName = name.getBytes("US-ASCII");
		ByteBuffer file = ByteBuffer.allocate(25 + fileName.length).order(ByteOrder.LITTLE_ENDIAN);
		file.putInt(content.length).putInt(content.length).put((byte) 3).putInt((int) crc.getValue())
				.putInt(0x5A210000).put((byte) 20).put((byte) 0x30).putShort((short) fileName.length).putInt(0x81A4).put(fileName);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] { 0x52, 0x61, 0x72, 0x21, 0x1A, 0x07, 0x00 });
		out.write(block(0x73, 0, new byte[6]));
		out.write(block(0x74, 0x8000, file.array()));
		out.write(content);
		out.write(block(0x7B, 0x4000, new byte[0]));
		Files.write(archive.toPath(), out.toByteArray());
	}
}
