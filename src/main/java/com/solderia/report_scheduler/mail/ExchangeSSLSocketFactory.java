/*
 * Hands JavaMail an SSL socket factory that adds nothing of its own and passes every call to the
 * JDK default SSL socket factory.
 */
package com.solderia.report_scheduler.mail;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import javax.net.SocketFactory;
import javax.net.ssl.SSLSocketFactory;

/**
 * Socket factory that JavaMail loads by name for SSL mail; it hands on to the JDK's default SSL
 * socket factory.
 */
public class ExchangeSSLSocketFactory extends SSLSocketFactory {

    /**
     * Fetched once per instance when the wrapper is constructed.
     */
    private final SSLSocketFactory factory = (SSLSocketFactory) SSLSocketFactory.getDefault();

    /**
     * JavaMail calls this to get the factory.
     */
    public static SocketFactory getDefault() {
        // Each call returns a new wrapper, and each wrapper holds the JDK default factory.
        return new ExchangeSSLSocketFactory();
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return factory.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return factory.getSupportedCipherSuites();
    }

    /**
     * Each override passes its arguments unchanged to the wrapped factory, so sockets and cipher
     * suites are exactly the JDK defaults.
     */
    @Override
    public Socket createSocket() throws IOException {
        return factory.createSocket();
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        return factory.createSocket(socket, host, port, autoClose);
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return factory.createSocket(host, port);
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return factory.createSocket(host, port, localHost, localPort);
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return factory.createSocket(host, port);
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return factory.createSocket(address, port, localAddress, localPort);
    }
}
