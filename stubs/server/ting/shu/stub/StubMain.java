package ting.shu.stub;

/** Starts the stand-in on StubServer.DEFAULT_PORT with every part registered. */
public class StubMain {
    public static void main(String[] args) throws Exception {
        StubServer server = new StubServer(StubServer.DEFAULT_PORT);
        AudioSite.register(server);
        ConfigSite.register(server);
        server.start();
        System.out.println("stand-in at " + server.url());
    }
}
