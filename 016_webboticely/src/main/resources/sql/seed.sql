-- Types de contenu, trois modèles (une, deux, trois colonnes), un site de l'enseignante 12 avec sa page d'accueil
INSERT INTO boticely_type_contenu VALUES ('TEXT', 'Texte'), ('RICH', 'Texte enrichi'), ('IMAG', 'Image'), ('MIXT', 'Mixte');
INSERT INTO boticely_modele (id, titre) VALUES (1, 'Une colonne'), (2, 'Deux colonnes'), (3, 'Trois colonnes');
SELECT setval('boticely_modele_id_seq', 3);
INSERT INTO boticely_zone (id, modele_id, type_contenu_code, titre, niveau, largeur, ordre) VALUES
  (1, 1, 'MIXT', 'Colonne', 0, 100, 1),
  (2, 2, 'MIXT', 'Colonne gauche', 0, 50, 1), (3, 2, 'MIXT', 'Colonne droite', 0, 50, 2),
  (4, 3, 'MIXT', 'Colonne gauche', 0, 33, 1), (5, 3, 'MIXT', 'Colonne centrale', 0, 34, 2), (6, 3, 'MIXT', 'Colonne droite', 0, 33, 3);
SELECT setval('boticely_zone_id_seq', 6);
INSERT INTO boticely_site (id, titre, description, actif, contenu_header, contenu_footer, publication_date, createur_id, modificateur_id) VALUES
  (1, 'Club sciences', 'Le site du club sciences du collège', TRUE, '', '', now(), 12, 12);
INSERT INTO boticely_page (id, site_id, modele_id, titre, niveau, ordre, publiee, createur_id, modificateur_id) VALUES
  (2, 1, 1, 'Page d''accueil', 0, 1, TRUE, 12, 12);
SELECT setval('boticely_site_id_seq', 2);
INSERT INTO boticely_contenu (page_id, zone_id, type_contenu_code, contenu, ordre, createur_id, modificateur_id) VALUES
  (2, 1, 'MIXT', 'Bienvenue au club sciences', 1, 12, 12);
-- droits du site : l'enseignante créatrice, lecture pour le collège (ouvert en page publique) ; sa page d'accueil : la créatrice
INSERT INTO droit_entite (entite_id, type_cible, cible_id, lecture, ecriture, createur, page_publique, code_porteur) VALUES
  (1, 'U', 12, TRUE, TRUE, TRUE, FALSE, 'P1'), (1, 'E', 1, TRUE, FALSE, FALSE, TRUE, 'P1'), (2, 'U', 12, TRUE, TRUE, TRUE, FALSE, 'P1');
-- l'enseignante 12 gère les sites web de son établissement
INSERT INTO gestionnaire_service VALUES (12, 1, 'web-boticely');
