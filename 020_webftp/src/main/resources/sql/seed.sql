-- Un serveur FTP par établissement ; l'enseignant 12 a enregistré son identifiant sur celui du collège
INSERT INTO serveur_ftp (id, etablissement_id, url, port, type_connexion) VALUES
  (1, 1, 'ftp.college-jean-moulin.exemple.org', '21', 'FTP'),
  (2, 2, 'ftp.lycee-victor-hugo.exemple.org', '990', 'FTPS');
-- mot de passe "secret" chiffré par CryptageUtils (clé par défaut)
INSERT INTO identifiant_utilisateur_ftp VALUES (12, 1, 'cdurand', 'b2101adaba9a4d1cc26796ed662d23b4');
-- Adl d'exemple lu par AdlAction (identifiant 1)
INSERT INTO webftp_adl (id, nom) VALUES (1, 'Exemple');
