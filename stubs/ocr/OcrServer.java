// Stand-in for the card recognition service: an HTTP server that takes a POSTed image, runs
// Debian's tesseract on it (Chinese and English) and answers the recognised text.
// Start: java stubs/ocr/OcrServer.java <port>
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class OcrServer {
    public static void main(String[] args) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/", OcrServer::recognise);
        server.start();
        System.out.println("OCR stand-in on port " + args[0]);
    }

    private static void recognise(HttpExchange exchange) {
        try (exchange) {
            File image = File.createTempFile("card", ".img");
            try (InputStream in = exchange.getRequestBody()) {
                Files.write(image.toPath(), in.readAllBytes());
            }
            Process tesseract = new ProcessBuilder("tesseract", image.getPath(), "stdout", "-l", "chi_sim+eng")
                    .redirectError(ProcessBuilder.Redirect.DISCARD).start();
            byte[] text = tesseract.getInputStream().readAllBytes();
            int status = tesseract.waitFor() == 0 ? 200 : 500;
            image.delete();
            System.out.println("recognised " + text.length + " bytes, status " + status);
            exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
            exchange.sendResponseHeaders(status, text.length == 0 ? -1 : text.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(text);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
