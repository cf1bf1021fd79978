/*
 * Each addPart appends one part, with its headers, to an in-memory buffer. The closing boundary is
 * not stored but added by writeTo and counted by getContentLength, so both stay consistent, and
 * parts can be added between sends. getContent builds its stream by calling writeTo.
 */
package custom;

import org.apache.http.entity.AbstractHttpEntity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * A multipart/form-data request body. addPart reads the whole stream at once, so the caller may
 * close it afterwards, and the body can be sent more than once.
 */
public class MultipartEntity1 extends AbstractHttpEntity {

	private final String boundary = "----MultipartEntity1" + System.currentTimeMillis();
	private final ByteArrayOutputStream body = new ByteArrayOutputStream();

	public MultipartEntity1() {
		setContentType("multipart/form-data; boundary=" + boundary);
	}

	public void addPart(String name, String fileName, InputStream in) {
		try {
			// Each part is the boundary line, a Content-Disposition line, a Content-Type line and
			// a blank line, then the raw bytes and a CRLF that ends the part.
			body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + name
					+ "\"; filename=\"" + fileName + "\"\r\nContent-Type: application/octet-stream\r\n\r\n")
					.getBytes(StandardCharsets.UTF_8));
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				body.write(buffer, 0, n);
			}
			body.write("\r\n".getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private byte[] closing() {
		return ("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8);
	}

	@Override
	public boolean isRepeatable() {
		return true;
	}

	@Override
	public long getContentLength() {
		// Equals the byte count writeTo produces: the buffered parts plus the closing boundary
		// line.
		return body.size() + closing().length;
	}

	@Override
	public InputStream getContent() throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		writeTo(out);
		// Each call writes a fresh copy, so several streams can be read independently.
		return new ByteArrayInputStream(out.toByteArray());
	}

	@Override
	public void writeTo(OutputStream out) throws IOException {
		body.writeTo(out);
		out.write(closing());
	}

	@Override
	public boolean isStreaming() {
		// The whole body is held in memory, so it is not a one-shot stream.
		return false;
	}
}
