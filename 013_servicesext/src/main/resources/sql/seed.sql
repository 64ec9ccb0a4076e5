-- Services extérieurs : cahier de textes externe (service 54), ressources par type et abonnements du collège 1
INSERT INTO service (id, libelle, appli, categorie_id) VALUES (54, 'Cahier de textes externe', 'servicesext', 4);
INSERT INTO service_porteur VALUES (54, 'P1');
INSERT INTO service_etablissement VALUES (54, 1, TRUE), (54, 2, FALSE);
INSERT INTO ressource (id, code, type, libelle, url, url_porteur, url_xml, code_porteur) VALUES
  (1301, 'cdt', 'CDT', 'Cahier de textes', 'https://cdt.exemple.org/', NULL, NULL, 'P1'),
  (1302, 'agenda', 'CDT', 'Agenda de la classe', 'https://agenda.exemple.org/', NULL, NULL, 'P1'),
  (1303, 'ogil', 'OR', 'Gestion des équipements', 'https://ogil.exemple.org/acces', NULL, NULL, 'P1'),
  (1304, 'extranet', 'OR', 'Extranet des équipements', 'https://extranet.exemple.org/connexion', NULL, NULL, 'P1'),
  (1305, 'onisep', 'ORI', 'Onisep', 'https://onisep.exemple.org/', NULL, NULL, 'P1'),
  (1306, 'cns', 'ST', 'Manuels numériques', 'https://cns.exemple.org/', NULL, 'https://cns.exemple.org/flux.xml', 'P1'),
  (1307, 'bcdi', 'BCDI', 'Catalogue du CDI', 'https://bcdi.exemple.org/', NULL, NULL, 'P1'),
  (1308, 'gibii', 'GIBII', 'Brevet informatique', 'https://gibii.exemple.org/', NULL, NULL, 'P1');
-- l'agenda est fermé aux parents et aux invités
INSERT INTO ressource_abonnement (ressource_id, etablissement_id, url_abonnement, parent_acces, autre_acces) VALUES
  (1301, 1, 'https://cdt.exemple.org/0000001A', TRUE, TRUE),
  (1302, 1, 'https://agenda.exemple.org/ent', FALSE, FALSE),
  (1306, 1, 'https://cns.exemple.org/0000001A', TRUE, TRUE),
  (1307, 1, 'https://bcdi.exemple.org/0000001A', TRUE, TRUE),
  (1308, 1, 'https://gibii.exemple.org/0000001A', TRUE, TRUE);
INSERT INTO ressource_sso (etablissement_id, libelle, url, url_param_profil, url_param_uai, actif, logo) VALUES
  (1, 'Dictionnaire en ligne', 'https://dico.exemple.org/', TRUE, TRUE, TRUE, 'dico.png'),
  (1, 'Ancien portail documentaire', 'https://doc.exemple.org/', FALSE, FALSE, FALSE, 'doc.png');
-- liens d'orientation : métiers (tout le porteur), accueil de l'académie, lien du collège
INSERT INTO orientation_lien (type, code, libelle, description, url, etablissement_id, academie, code_porteur) VALUES
  ('ORI_MET', 'metiers', 'Découvrir les métiers', 'Fiches métiers', 'https://metiers.exemple.org/', NULL, NULL, 'P1'),
  ('ORI_ACC', 'cio', 'Centres d''information et d''orientation', 'Les CIO de l''académie', 'https://cio.exemple.org/', NULL, 'Académie de Valnorex', 'P1'),
  ('ORI', 'journee', 'Journée portes ouvertes', 'Lycées du secteur', 'https://jpo.exemple.org/', 1, NULL, 'P1');
