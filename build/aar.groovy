// Validate phase: puts the AARs on the class path, which Maven can't. The dependencies marked aar in
// dependencyManagement join the declared ones; as in Gradle, each group:artifact takes the highest
// version in the graph (androidx.lifecycle and androidx.collection one each); an AAR gives its
// classes.jar and an R class from its R.txt.
import java.nio.file.*
import java.util.zip.ZipFile
import org.apache.maven.artifact.DefaultArtifact
import org.apache.maven.artifact.handler.ArtifactHandler
import org.apache.maven.artifact.versioning.ComparableVersion as Version
import org.eclipse.aether.DefaultRepositorySystemSession
import org.eclipse.aether.RepositorySystem
import org.eclipse.aether.artifact.DefaultArtifact as Coordinates
import org.eclipse.aether.collection.CollectRequest
import org.eclipse.aether.graph.Dependency
import org.eclipse.aether.resolution.ArtifactRequest

def system = session.container.lookup(RepositorySystem)
def repos = project.remoteProjectRepositories
def target = new File(project.build.directory)
def roots = project.dependencies.collect {
    new Dependency(new Coordinates(it.groupId, it.artifactId, it.classifier ?: '', 'jar', it.version), it.scope)
} + project.dependencyManagement.dependencies.findAll { it.type == 'aar' }.collect {
    new Dependency(new Coordinates(it.groupId, it.artifactId, '', 'aar', it.version), it.scope ?: 'compile')
}
def key = { it.groupId + ':' + it.artifactId }
def collect = { repoSession, Map pins ->
    def pinned = { Dependency d -> pins[key(d.artifact)] ? d.setArtifact(d.artifact.setVersion(pins[key(d.artifact)])) : d }
    def managed = pins.collectMany { k, v -> ['jar', 'aar'].collect { new Dependency(new Coordinates("$k:$it:$v"), null) } }
    def seen = new IdentityHashMap(), nodes = []
    def walk
    walk = { node -> node.children.each { if (seen.put(it, it) == null) { nodes << it; walk(it) } } }
    walk(system.collectDependencies(repoSession, new CollectRequest(roots.collect(pinned), managed, repos)).root)
    nodes
}

// Without conflict resolution the graph holds every version asked for; repeat until stable.
def unresolved = new DefaultRepositorySystemSession(session.repositorySession)
unresolved.dependencyGraphTransformer = null
Map pins = [:], highest = null
while (highest != pins) {
    if (highest) pins = highest
    highest = [:]
    collect(unresolved, pins).each {
        def k = key(it.artifact), v = it.artifact.version
        if (!highest[k] || new Version(v) > new Version(highest[k])) highest[k] = v
    }
    ['androidx.lifecycle:', 'androidx.collection:'].each { group ->
        def top = highest.findAll { it.key.startsWith(group) }.values().max { new Version(it) }
        highest.each { k, v -> if (k.startsWith(group)) highest[k] = top }
    }
}

// One artifact per group:artifact (POMs name some as jar, others as aar), in its widest scope.
def scopes = ['compile', 'provided', 'runtime', 'test'], chosen = [:]
collect(session.repositorySession, pins).each { node ->
    def old = chosen[key(node.artifact)]
    if (!old || scopes.indexOf(node.dependency.scope) < scopes.indexOf(old.dependency.scope)) chosen[key(node.artifact)] = node
}
def resolve = { a ->
    try { system.resolveArtifact(session.repositorySession, new ArtifactRequest(a, repos, null)).artifact.file }
    catch (org.eclipse.aether.resolution.ArtifactResolutionException ignored) { null }
}
def ids = [:], rClasses = [:].withDefault { [:].withDefault { [] as LinkedHashSet } }
new File(target, 'aar').mkdirs()
project.resolvedArtifacts = chosen.values().collect { node ->
    def a = node.artifact
    def file = a.extension == 'jar' ? resolve(a) : null
    if (!file) {
        def zip = new ZipFile(resolve(new Coordinates(a.groupId, a.artifactId, 'aar', a.version)))
        def classes = zip.getEntry('classes.jar'), rTxt = zip.getEntry('R.txt'), manifest = zip.getEntry('AndroidManifest.xml')
        file = new File(target, "aar/${a.groupId}.${a.artifactId}-${a.version}.jar")
        if (classes) Files.copy(zip.getInputStream(classes), file.toPath(), StandardCopyOption.REPLACE_EXISTING)
        def pkg = (zip.getInputStream(manifest).text =~ /package="([^"]+)"/)[0][1]
        if (rTxt) zip.getInputStream(rTxt).text.eachLine { line ->
            def (javaType, type, name, value) = line.split(' ', 4)
            if (type != 'styleable') value = String.format('0x%08x', ids.computeIfAbsent(type + '/' + name) { 0x7f000000 + ids.size() })
            rClasses[pkg][type] << "public static ${javaType} ${name} = ${value};"
        }
        if (!classes) return null
    }
    def artifact = new DefaultArtifact(a.groupId, a.artifactId, a.version, node.dependency.scope, 'jar', a.classifier,
            session.container.lookup(ArtifactHandler, 'jar'))
    artifact.file = file
    artifact
}.findAll() as LinkedHashSet

// AAR code reads its own R: ids unique across libraries, styleable arrays as given.
rClasses.each { pkg, types ->
    def file = new File(target, "generated-sources/r/${pkg.replace('.', '/')}/R.java")
    file.parentFile.mkdirs()
    file.text = "package ${pkg};\npublic final class R {\n" + types.collect { type, fields ->
        "public static final class ${type} {\n" + fields.join('\n') + '\n}'
    }.join('\n') + '\n}\n'
}

// kapt must not see the checked-in Java: it reads a copy of the .kt files, and src/main/java comes
// back as a source root after kapt (pom.xml, drop-regenerated).
project.compileSourceRoots.remove(project.build.sourceDirectory)
def src = Paths.get(project.build.sourceDirectory), kt = new File(target, 'kt').toPath()
Files.walk(src).filter { it.toString().endsWith('.kt') }.each {
    def copy = kt.resolve(src.relativize(it))
    Files.createDirectories(copy.parent)
    Files.copy(it, copy, StandardCopyOption.REPLACE_EXISTING)
}

// Robolectric reads the app's package and activities from an apk, which Debian's aapt builds.
def manifest = new File(project.basedir, 'src/main/AndroidManifest.xml'), apk = new File(target, 'app.apk')
def aapt = ['aapt', 'package', '-f', '-M', manifest, '-I', '/usr/share/android-framework-res/framework-res.apk', '-F', apk]*.toString().execute()
aapt.waitForProcessOutput(System.out, System.err)
if (aapt.exitValue()) throw new IllegalStateException('aapt failed')
def config = new File(project.build.testOutputDirectory, 'com/android/tools/test_config.properties')
config.parentFile.mkdirs()
config.text = "android_merged_manifest=${manifest.absolutePath}\nandroid_resource_apk=${apk.absolutePath}\n"
